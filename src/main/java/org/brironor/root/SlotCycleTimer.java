/*
 * Hour-long ticker that walks the highlight across the six slots: in each 25-tick cycle, ticks 0
 * to 5 light one slot, tick 6 clears all, and ticks 7 to 24 leave them dark.
 */
package org.brironor.root;

import android.os.CountDownTimer;

final class SlotCycleTimer extends CountDownTimer {
	final LocScreen2 screen;
	int tickCount = 0;
	int cycleLength = 25;

	SlotCycleTimer(LocScreen2 screen, long interval) {
		super(3600000, interval);
		this.screen = screen;
	}

	@Override
	public final void onFinish() {
		this.screen.highlightSlot(-1);
	}

	@Override
	public final void onTick(long tick) {
		int slotIndex = this.tickCount % this.cycleLength;
		if (slotIndex < 7) {
			screen.highlightSlot(slotIndex);
		}
		this.tickCount++;
	}
}
