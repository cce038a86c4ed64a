/*
 * Chains the bounce. When the up leg ends, it starts the down leg on the same view and stores it
 * under KEY_ANIMATION, replacing the up leg.
 */
package org.brironor.widget;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.songbai.online.R;

final class ScaleUpEndListener implements Animation.AnimationListener {
    final View view;
    final ScaleAnimation scaleBack;

    ScaleUpEndListener(View view, ScaleAnimation scaleBack) {
        this.view = view;
        this.scaleBack = scaleBack;
    }

    public void onAnimationStart(Animation anim) {
    }

    public void onAnimationRepeat(Animation anim) {
    }

    public void onAnimationEnd(Animation anim) {
        view.startAnimation(scaleBack);
        view.setTag(R.id.KEY_ANIMATION, scaleBack);
    }
}
