package org.brironor.root;

import org.brironor.anim.FlipCallback;
import org.brironor.sound.SoundManager;
import org.brironor.widget.ChipTarget;
import org.brironor.widget.CoinCounter;
import org.brironor.widget.SitGroup;

/**
 * One callback per occupied seat. Each start shows the dealer and zeroes the seat. The collect
 * sound plays only for seats that had chips. Only the last seat resets the dealer and resumes
 * commands, and only the first seat pauses them.
 */
final class DealerBetCallback implements FlipCallback {
    final PokerScreen2 owner;

    final ChipTarget dealer;

    final SitGroup seat;

    final CoinCounter coin;

    final boolean seatEmpty;

    final boolean last;

    final int index;

    final long amount;

    final boolean hasAmount;

    final boolean first;

    DealerBetCallback(final PokerScreen2 pokerScreen2,
                      final ChipTarget dealer, final SitGroup seat,
                      final CoinCounter coin, final boolean seatEmpty,
                      final boolean last, final int index,
                      final long amount,
                      final boolean hasAmount, final boolean first) {
        this.owner = pokerScreen2;
        this.dealer = dealer;
        this.seat = seat;
        this.coin = coin;
        this.seatEmpty = seatEmpty;
        this.last = last;
        this.index = index;
        this.amount = amount;
        this.hasAmount = hasAmount;
        this.first = first;
    }

    @Override
    public final void onFlipStart() {
        dealer.show();
        seat.setChips(0L);
        // The counter reads the chips after setChips(0L), so it follows the zeroed value.
        coin.setAmount(seat.seatState.getChips());

        if (!seatEmpty)
            SoundManager.playCollectChip();
    }

    @Override
    public final void onFlipMiddle() {
        if (last) {
            dealer.reset();
            dealer.setActive(hasAmount);
            PokerScreen2.resumeCommands();
        }
    }

    @Override
    public final void onFlipEnd() {
        if (first)
            PokerScreen2.pauseCommands();
    }
}
