/*
 * Click handler for one preset cell in LocSendDialog; it selects the preset at the cell's fixed
 * list index.
 */
package org.brironor.root;

import android.view.View;

final class ItemClickListener implements android.view.View.OnClickListener {
	final LocSendDialog dialog;
	final int index;
	
	ItemClickListener(LocSendDialog dialog1, final int num) {
		this.dialog = dialog1;
		this.index = num;
	}
	
	public final void onClick(View v) {
		dialog.selectItem(index);
	}
}
