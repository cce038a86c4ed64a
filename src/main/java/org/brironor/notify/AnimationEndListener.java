/*
 * Finishes one notice's drop-down animation. It clears and hides the notice layout, then, under
 * the queue's lock, sets the queue ready and wakes the worker blocked in take so the next notice
 * can be taken.
 */
package org.brironor.notify;

import android.view.View;
import android.view.animation.Animation;

final class AnimationEndListener implements Animation.AnimationListener {
    final NoticeShower shower;

    AnimationEndListener(NoticeShower shower) {
        this.shower = shower;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The layout reference may be null, so it is only cleared and hidden when present.
        if (shower.layout != null) {
            shower.layout.clearAnimation();
            shower.layout.setVisibility(View.GONE);
        }
        // ready is written under the same lock that take waits on, so the waiting worker sees the
        // change when notify wakes it.
        synchronized (shower.owner.lock) {
            boolean bool = true;
            shower.owner.ready = bool;
            String str = "====== NOTIFY ONE NOTIFY SUCCESS ====== " + bool;

            shower.owner.lock.notify();
        }

    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
