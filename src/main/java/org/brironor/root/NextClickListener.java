/*
 * Plus button: raises currentAmount by the selected preset, and setAmount caps the result at half
 * of PlayerState.lastUpdateTime.
 */
package org.brironor.root;

import android.view.View;

final class NextClickListener implements View.OnClickListener {
	final LocSendDialog dialog;
	
	NextClickListener(LocSendDialog dialog1) {
		this.dialog = dialog1;
	}
	
	public final void onClick(View v) {
		dialog.setAmount(dialog.currentAmount + (long)dialog.amounts[dialog.selectedIndex]);
	}
}
