/*
 * Callback for the chip flight that showNotice starts when a seat bets. Start plays the chip sound
 * with vibration. Midway the counter takes the seat's chips and turns its level on, and the end
 * shows the whole counter.
 */
package org.brironor.root;

import org.brironor.anim.FlipCallback;
import org.brironor.sound.SoundManager;
import org.brironor.widget.CoinCounter;
import org.brironor.widget.SitGroup;

final class ChipMoveCallback implements FlipCallback {
    final PokerScreen2 owner;

    final CoinCounter coin;

    final SitGroup seat;

    final int index;

    final long amount;

    ChipMoveCallback(final PokerScreen2 pokerScreen2,
                     final CoinCounter coin, final SitGroup seat,
                     final int index, final long amount) {
        this.owner = pokerScreen2;
        this.coin = coin;
        this.seat = seat;
        this.index = index;
        this.amount = amount;
    }

    @Override
    public final void onFlipStart() {
        SoundManager.playWithVibration(true, false);
    }

    @Override
    public final void onFlipMiddle() {
        // showNotice has already added the bet to the seat, so 100 chips with a bet of 50 shows
        // 150 here.
        this.coin.setAmount(seat.seatState.getChips());
        this.coin.setLevel(true);
    }

    @Override
    public final void onFlipEnd() {
        this.coin.showAll();
    }
}
