package org.brironor.root;

import org.brironor.anim.FlipCallback;

/**
 * Used for the join flip. Commands resume midway and pause at the end, and start does nothing.
 */
final class RunCallback implements FlipCallback {

    final PokerScreen2 owner;

    RunCallback(final PokerScreen2 pokerScreen2) {
        this.owner = pokerScreen2;
    }

    @Override
    public final void onFlipStart() {
    }

    @Override
    public final void onFlipMiddle() {
        PokerScreen2.resumeCommands();
    }

    @Override
    public final void onFlipEnd() {
        PokerScreen2.pauseCommands();
    }
}
