package org.brironor.root;

import org.brironor.anim.FlipCallback;
import org.brironor.sound.SoundManager;
import org.brironor.widget.ChipTarget;
import org.brironor.widget.CoinCounter;
import org.brironor.widget.SitGroup;

/**
 * Callback for the dealer bet branch. Start resets the dealer. Midway the seat view refreshes, the
 * counter level turns on only for a positive bet, and the HUD animations stop. End pauses commands.
 */
final class DealerUpdateCallback implements FlipCallback {

    final PokerScreen2 owner;

    final ChipTarget dealer;

    final SitGroup seat;

    final int index;

    final long amount;

    DealerUpdateCallback(final PokerScreen2 pokerScreen2,
                         final ChipTarget dealer, final SitGroup seat,
                         final int index, final long amount) {
        this.owner = pokerScreen2;
        this.dealer = dealer;
        this.seat = seat;
        this.index = index;
        this.amount = amount;
    }

    @Override
    public final void onFlipStart() {
        dealer.reset();
        SoundManager.playCollectChip();
    }

    @Override
    public final void onFlipMiddle() {
        seat.refreshMoney();

        final CoinCounter counter = seat.hud;
        counter.setLevel(amount > 0);
        seat.hud.cancelAnimations();

        // The dealer hides only when the base amount set before the flight is zero.
        if (dealer.getBaseAmount() == 0L)
            dealer.hide();

        PokerScreen2.resumeCommands();
    }

    @Override
    public final void onFlipEnd() {
        PokerScreen2.pauseCommands();
    }
}
