/*
 * Runs once when the gather animation ends. It redraws every slot's stored entry, slides each slot
 * from the center back to its place in 250 ms, and allows spinning again. With target IDLE, each
 * slot is first turned face-down and marked picked so a click requests its result, and the player
 * is asked to select.
 */
package org.brironor.root;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import com.songbai.online.R;

final class SpinEndListener implements Animation.AnimationListener {
	boolean done;
	final LocScreen2 screen;
	final int targetValue;

	SpinEndListener(LocScreen2 paramLocScreen2, int paramInt) {
		this.screen = paramLocScreen2;
		this.targetValue = paramInt;
		this.done = false;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// The done flag limits the body to one run for this listener.
		if (done) {
			return;
		}
		done = true;
		screen.refreshSlots();
		if (targetValue == LocScreen2.STATE_IDLE) {
			screen.showMessage(R.string.loc_select);
		}

		for (int i = 0; i < 6; i++) {
			if (targetValue == LocScreen2.STATE_IDLE) {

				LocItemView item = screen.slots[i];
				item.logoView.setImageResource(R.drawable._phatloc_logov4);
				item.openView.setVisibility(View.INVISIBLE);
				item.closeView.setVisibility(View.INVISIBLE);
				item.moneyView.setVisibility(View.INVISIBLE);
				item.state = LocScreen2.STATE_PICKED;
			}
			screen.slots[i].root.clearAnimation();
			// Starts at the offset where spinTo left the slot, so the slot moves back without a
			// jump.
			final TranslateAnimation move = new TranslateAnimation(screen.slotCenterX
					- screen.slots[i].origin.x, 0, 0, 0);
			move.setDuration(250);
			move.setInterpolator(new DecelerateInterpolator());
			move.setFillAfter(true);
			move.setFillBefore(true);
			screen.slots[i].root.startAnimation(move);

		}
		screen.canSpin = true;
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

}
