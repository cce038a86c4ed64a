/*
 * Runs a flip callback's middle step once runAfterDelay posts it. Seats with no chips to fly still
 * reach that step after the delay.
 */
package org.brironor.root;

import org.brironor.anim.FlipCallback;

final class DelayedRunnable implements Runnable {

    final PokerScreen2 owner;
    final FlipCallback callback;

    DelayedRunnable(final PokerScreen2 pokerScreen2,
                    final FlipCallback callback) {
        this.owner = pokerScreen2;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            callback.onFlipMiddle();
        } catch (Exception e) {
        }
    }
}
