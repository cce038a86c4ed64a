/*
 * Handles the end of the bounce's down leg. It clears the view's animation and, if the touch was
 * already released and nothing else is animating, posts a DelayedClickRunnable carrying the
 * finished animation.
 */
package org.brironor.widget;

import android.view.View;
import android.view.animation.Animation;

import com.songbai.online.R;

final class ScaleDownEndListener implements Animation.AnimationListener {
    final View view;
    final View.OnClickListener listener;

    ScaleDownEndListener(View view, View.OnClickListener listener) {
        this.view = view;
        this.listener = listener;
    }

    public void onAnimationStart(Animation anim) {
    }

    public void onAnimationRepeat(Animation anim) {
    }

    public void onAnimationEnd(Animation anim) {
        view.clearAnimation();
        // The unboxing cast needs the KEY_ISUP tag, which ClickTouchListener sets on touch down.
        if ((Boolean) view.getTag(R.id.KEY_ISUP) && view.getAnimation() == null) {
            view.post(new DelayedClickRunnable(this, anim));
        }
    }
}
