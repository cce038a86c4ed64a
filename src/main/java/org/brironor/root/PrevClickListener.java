/*
 * Minus button: lowers currentAmount by the selected preset, and setAmount stops it at 0, so 2000
 * minus 5000 gives 0.
 */
package org.brironor.root;

import android.view.View;

final class PrevClickListener implements View.OnClickListener {
	final LocSendDialog dialog;
	
	PrevClickListener(LocSendDialog dialog1) {
		this.dialog = dialog1;
	}
	
	public final void onClick(View v) {
		dialog.setAmount(dialog.currentAmount - (long)dialog.amounts[dialog.selectedIndex]);
	}
}
