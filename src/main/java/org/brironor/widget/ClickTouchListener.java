/*
 * Touch handling behind bindTouchListener. Touch down starts the bounce and clears the out and up
 * flags. A move outside the view's bounds marks the touch as out. Touch up clicks directly only if
 * the finger is inside, never left, no animation is running and the debounce interval has passed.
 * The flags are copied into view tags, which ScaleDownEndListener reads.
 */
package org.brironor.widget;

import android.view.MotionEvent;
import android.view.View;

import com.songbai.online.R;

final class ClickTouchListener implements View.OnTouchListener {
    final View.OnClickListener listener;
    final View view;
    boolean isOut;
    boolean isUp;

    ClickTouchListener(View.OnClickListener listener, View view) {
        this.listener = listener;
        this.view = view;
        isOut = false;
        isUp = false;
    }

    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isOut = false;
                isUp = false;
                view.setTag(R.id.KEY_ISOUT, isOut);
                view.setTag(R.id.KEY_ISUP, isUp);
                ClickAnimator.bounceAnimate(view, ClickAnimator.pressScale, listener);
                break;

            case MotionEvent.ACTION_MOVE:
                if (event.getX() < 0.0F || event.getX() > (float) view.getWidth()
                        || event.getY() < 0.0F || event.getY() > (float) view.getHeight()) {
                    isOut = true;
                    view.setTag(R.id.KEY_ISOUT, isOut);
                }
                break;

            case MotionEvent.ACTION_UP:
                // This branch is empty. A release outside, after leaving, or while an animation
                // runs fires nothing here.
                if (event.getX() < 0.0F || event.getX() > (float) view.getWidth()
                        || event.getY() < 0.0F || event.getY() > (float) view.getHeight()
                        || isOut || view.getAnimation() != null) {
                }
                else if (this.view.getTag(R.id.KEY_TIME_STAMP) == null
                        || System.currentTimeMillis() - (Long) this.view.getTag(R.id.KEY_TIME_STAMP)
                        >= (long) ClickAnimator.clickIntervalMs) {
                    ClickAnimator.markClickTime(view);
                    listener.onClick(view);
                }

                // isUp is set even when no click fired, so the end of the scale-down leg sees the
                // press as released.
                isUp = true;
                view.setTag(R.id.KEY_ISUP, isUp);
                break;
        }

        // Returning true consumes every event, so the view's own onTouchEvent does not run.
        return true;
    }
}
