/*
 * Finishes a reveal after the flip. The chosen slot shows its open face and amount, every other
 * slot is marked won, and spinning is allowed again. A coin fly-away effect then starts from the
 * chosen slot. The done flag limits all of this to the first end callback.
 */
package org.brironor.root;

import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.songbai.online.R;

import org.brironor.widget.FlyPathView;

final class FlipEndListener implements Animation.AnimationListener {
	boolean done;
	final LocScreen2 screen;

	FlipEndListener(LocScreen2 locScreen2) {
		this.screen = locScreen2;
		this.done = false;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		if (done) {
			return;
		}
		done = true;
		LocItemView slot = screen.selectedSlot;
		slot.logoView.setImageResource(R.drawable._phatloc_phongbao_ongtho);
		slot.openView.setVisibility(View.VISIBLE);
		slot.closeView.setVisibility(View.INVISIBLE);
		slot.moneyView.setVisibility(View.VISIBLE);
		slot.state = LocScreen2.STATE_WON;

		screen.canSpin = true;
		for (int i = 0; i < 6; i++) {
			if (i != screen.selectedSlot.index) {
				screen.slots[i].startAnimation(null);
				screen.slots[i].state = LocScreen2.STATE_WON;
			}
		}
		// The coin image is decoded once and kept on the screen for later reveals.
		if(screen.coinBitmap == null){
			screen.coinBitmap = BitmapFactory.decodeResource(screen.getResources(), R.drawable._phatloc_xu);
		}
		Rect rt = LocScreen2.recycleView(screen.selectedSlot.root);
		FlyPathView coins = new FlyPathView(this.screen);
		coins.setBitmap(screen.coinBitmap, R.drawable._phatloc_xu);
		// Coins start at the slot's horizontal center, 50 pixels below its top edge, in screen
		// coordinates.
		coins.attachAt((ViewGroup) screen.findViewById(R.id.ROOT_VIEW_ID),
				(rt.left + rt.right) / 2, rt.top + 50);
		coins.prepare();
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

}
