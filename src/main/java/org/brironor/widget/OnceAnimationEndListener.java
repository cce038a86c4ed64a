package org.brironor.widget;

import android.view.View;
import android.view.animation.Animation;

/**
 * The done flag hands the view to recycleCoin only once, even if onAnimationEnd is delivered
 * again.
 */
final class OnceAnimationEndListener implements Animation.AnimationListener {
    final XocDiaView host;
    final View view;
    boolean done;

    OnceAnimationEndListener(XocDiaView host, View view) {
        this.host = host;
        this.view = view;
        done = false;
    }

    public void onAnimationStart(Animation anim) {
    }

    public void onAnimationRepeat(Animation anim) {
    }

    public void onAnimationEnd(Animation anim) {
        if (!done) {
            done = true;
            host.recycleCoin(view);
        }
    }
}
