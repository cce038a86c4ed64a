/*
 * A listener on the exit animation of the outgoing avatar copy. When the animation ends, it posts
 * removal of that copy from the info layout to the UI thread rather than removing it inside the
 * callback.
 */
package org.brironor.ui;

import android.view.animation.Animation;
import android.widget.ImageView;

final class TempViewRemover implements Animation.AnimationListener {
    final ImageView animatedView;
    final ProfileInfoFragment owner;

    TempViewRemover(ProfileInfoFragment owner, ImageView animatedView) {
        this.owner = owner;
        this.animatedView = animatedView;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        owner.infoRootLayout.post(new ViewRemoveTask(this));
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
