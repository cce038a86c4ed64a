/*
 * Static helpers for a press effect with debounced clicks. bindTouchListener attaches a
 * ClickTouchListener, which calls bounceAnimate on touch down. bounceAnimate scales the view up to
 * scaleTarget and back, each leg taking animDuration ms. markClickTime stamps the view, so clicks
 * within clickIntervalMs are refused, and posts a reset of that stamp.
 */
package org.brironor.widget;

import android.view.View;
import android.view.animation.ScaleAnimation;

import com.songbai.online.R;

public final class ClickAnimator {
    /**
     * These mutable statics are shared by every view, so changing one affects all later presses.
     */
    public static int animDuration = 100;
    public static float pressScale = 1.2F;
    public static int clickIntervalMs = 1000;

    /**
     * The pivot is the view's center from integer division, so a 101 px view pivots at 50.
     */
    public static void bounceAnimate(View view, float scaleTarget, View.OnClickListener listener) {
        ScaleAnimation scaleUp = new ScaleAnimation(1.0F, scaleTarget, 1.0F, scaleTarget,
                (float) (view.getWidth() / 2), (float) (view.getHeight() / 2));
        scaleUp.setDuration(animDuration);
        scaleUp.setInterpolator(new ScaleUpInterpolator());

        ScaleAnimation scaleDown = new ScaleAnimation(scaleTarget, 1.0F, scaleTarget, 1.0F,
                (float) (view.getWidth() / 2), (float) (view.getHeight() / 2));
        scaleDown.setDuration(animDuration);
        scaleDown.setInterpolator(new ScaleDownInterpolator());

        scaleUp.setAnimationListener(new ScaleUpEndListener(view, scaleDown));
        scaleDown.setAnimationListener(new ScaleDownEndListener(view, listener));

        view.startAnimation(scaleUp);
        // DelayedClickRunnable compares against this tag. ScaleUpEndListener replaces it with the
        // down leg.
        view.setTag(R.id.KEY_ANIMATION, scaleUp);
    }

    public static void bindTouchListener(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnTouchListener(new ClickTouchListener(listener, view));
        }
    }

    public static void markClickTime(View view) {
        view.setTag(R.id.KEY_TIME_STAMP, System.currentTimeMillis());
        view.postDelayed(new ClickStampResetRunnable(view), clickIntervalMs);
    }
}
