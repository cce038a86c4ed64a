/*
 * Handles the end of each card's fold started by foldAll. Every card is reset when its animation
 * ends. Only the listener made for the last card calls onFlipMiddle, after that card's reset.
 */
package org.brironor.widget;

import android.view.animation.Animation;

import org.brironor.anim.FlipCallback;

final class FoldEndListener implements Animation.AnimationListener {
    final CardLayoutManager owner;
    final CardView card;
    final boolean isLast;
    final FlipCallback callback;

    FoldEndListener(CardLayoutManager owner, CardView card, boolean isLast, FlipCallback callback) {
        this.owner = owner;
        this.card = card;
        this.isLast = isLast;
        this.callback = callback;
    }

    public void onAnimationStart(Animation anim) {
    }

    public void onAnimationRepeat(Animation anim) {
    }

    public void onAnimationEnd(Animation anim) {
        card.reset();
        if (isLast) {
            callback.onFlipMiddle();
        }
    }
}
