package org.brironor.root;

import org.brironor.anim.PageListener;

/**
 * Round listener that keeps commands paused while the page is open and resumes them on close.
 */
final class PokerCallback implements PageListener {

    final PokerScreen2 owner;

    PokerCallback(final PokerScreen2 pokerScreen2) {
        this.owner = pokerScreen2;
    }

    @Override
    public final void onPageOpen() {
        PokerScreen2.pauseCommands();
    }

    @Override
    public final void onPageClose() {
        PokerScreen2.resumeCommands();
    }
}
