package org.brironor.root;

import org.brironor.anim.PageCallback;
import org.brironor.sound.SoundManager;

/**
 * Page callback for seat deals. Commands pause on show, and the deal sound plays only when the deal
 * has a delay. Commands resume on hide.
 */
final class ConditionalCallback implements PageCallback {

    final PokerScreen2 owner;

    final boolean playSound;

    ConditionalCallback(final PokerScreen2 pokerScreen2, final boolean playSound) {
        this.owner = pokerScreen2;
        this.playSound = playSound;
    }

    @Override
    public final void onPageShown() {
        PokerScreen2.pauseCommands();

        if (playSound)
            SoundManager.playDealCard();
    }

    @Override
    public final void onPageHidden() {
        PokerScreen2.resumeCommands();
    }
}
