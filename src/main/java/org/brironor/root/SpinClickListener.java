/*
 * Starts a spin that ends with the slots face-down, and is ignored while the balance is empty;
 * canSpin stays cleared until the spin's end listener sets it again.
 */
package org.brironor.root;

import android.view.View;

final class SpinClickListener implements View.OnClickListener {
	final LocScreen2 screen;

	SpinClickListener(LocScreen2 paramLocScreen2) {
		this.screen = paramLocScreen2;
	}

	@Override
	public final void onClick(View view) {
		if (LocScreen2.coinCount <= 0) {
			return;
		}
		this.screen.canSpin = false;
		screen.spinTo(LocScreen2.STATE_IDLE);
	}
}
