/*
 * Forwards a slot click to the screen, which reads the slot from the view's tag.
 */
package org.brironor.root;

import android.view.View;

final class SlotClickListener implements View.OnClickListener {
	final LocScreen2 screen;

	SlotClickListener(LocScreen2 locScreen2) {
		this.screen = locScreen2;
	}

	@Override
	public final void onClick(View view) {
		screen.onSlotClick(view);
	}
}
