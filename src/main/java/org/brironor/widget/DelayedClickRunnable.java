/*
 * Fires a click after the bounce only if the view's KEY_ANIMATION tag still holds the finished
 * animation, compared by identity, and the debounce interval has passed. It stamps the time before
 * calling the listener.
 */
package org.brironor.widget;

import android.view.animation.Animation;

import com.songbai.online.R;

final class DelayedClickRunnable implements Runnable {
    final ScaleDownEndListener host;
    final Animation animation;

    DelayedClickRunnable(ScaleDownEndListener host, Animation animation) {
        this.host = host;
        this.animation = animation;
    }

    public void run() {
        if (host.view.getTag(R.id.KEY_ANIMATION) == animation
                && (host.view.getTag(R.id.KEY_TIME_STAMP) == null
                || System.currentTimeMillis() - (Long) host.view.getTag(R.id.KEY_TIME_STAMP)
                >= (long) ClickAnimator.clickIntervalMs)) {
            ClickAnimator.markClickTime(host.view);
            host.listener.onClick(host.view);
        }
    }
}
