package org.brironor.root;

import org.brironor.anim.FlipCallback;
import org.brironor.sound.SoundManager;
import org.brironor.widget.ChipTarget;
import org.brironor.widget.SitGroup;

/**
 * Single-player payment to the dealer. The seat's chips are zeroed at start. Midway the dealer
 * resets, becomes active only for a positive amount, and commands resume. The end pauses commands.
 * Through runAfterDelay, the end runs before the middle.
 */
final class DealerMoveCallback implements FlipCallback {
    final PokerScreen2 owner;

    final SitGroup seat;

    final ChipTarget dealer;

    final int index;

    final long amount;

    final boolean hasAmount;

    DealerMoveCallback(final PokerScreen2 pokerScreen2,
                       final SitGroup seat, final ChipTarget mChips,
                       final int index, final long amount,
                       final boolean hasAmount) {
        this.owner = pokerScreen2;
        this.seat = seat;
        this.dealer = mChips;
        this.index = index;
        this.amount = amount;
        this.hasAmount = hasAmount;

    }

    @Override
    public final void onFlipStart() {
        seat.setChips(0L);
        SoundManager.playWithVibration(true,
                false);
    }

    @Override
    public final void onFlipMiddle() {

        dealer.reset();
        dealer.setActive(this.hasAmount);
        PokerScreen2.resumeCommands();
    }

    @Override
    public final void onFlipEnd() {
        PokerScreen2.pauseCommands();
    }
}
