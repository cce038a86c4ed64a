/*
 * Chains the avatar swap. When the incoming copy's entry animation ends, it fires the page
 * callback, which in ProfileInfoFragment swaps the real avatar's bitmap, then posts removal of the
 * incoming copy, reveals the outgoing copy and starts that copy's exit animation.
 */
package org.brironor.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;

import org.brironor.anim.PageCallback;

final class AvatarFlyListener implements Animation.AnimationListener {
    final PageCallback callback;
    final ImageView fromView;
    final ImageView toView;
    final AnimationSet animSet;
    final ProfileInfoFragment owner;

    AvatarFlyListener(ProfileInfoFragment owner, PageCallback callback, ImageView newView, ImageView oldView, AnimationSet exitAnimation) {
        this.owner = owner;
        this.callback = callback;
        this.fromView = newView;
        this.toView = oldView;
        this.animSet = exitAnimation;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        if (callback != null) {
            callback.onPageHidden();
        }
        // The removal is posted rather than done inline, so the parent's child list isn't changed
        // from inside the animation callback.
        owner.infoRootLayout.post(new FlyViewRemoveTask(this));
        toView.setVisibility(View.VISIBLE);
        toView.startAnimation(animSet);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
