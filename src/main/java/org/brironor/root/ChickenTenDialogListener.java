/*
 * Plays the card flip sound each time the dealing page is shown and does nothing when it hides;
 * ChickenTenScreen passes it to dealCardsToSeat in showRound.
 */
package org.brironor.root;

import org.brironor.sound.SoundManager;
import org.brironor.anim.PageCallback;

final class ChickenTenDialogListener implements PageCallback {
    final ChickenTenScreen host;

    ChickenTenDialogListener(ChickenTenScreen screen) {
        host = screen;
    }

    @Override
    public final void onPageShown() {
        SoundManager.playFlipCard();
    }

    @Override
    public final void onPageHidden() {
    }
}
