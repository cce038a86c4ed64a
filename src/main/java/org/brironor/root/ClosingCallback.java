/*
 * Page callback used by leaveTable: the deal sound plays when the round page shows, and hiding the
 * page does nothing.
 */
package org.brironor.root;

import org.brironor.anim.PageCallback;
import org.brironor.sound.SoundManager;

final class ClosingCallback implements PageCallback {

    final PokerScreen2 owner;

    ClosingCallback(final PokerScreen2 game) {
        this.owner = game;
    }

    @Override
    public final void onPageShown() {
        SoundManager.playDealCard();
    }

    @Override
    public final void onPageHidden() {
    }
}
