/*
 * Click handler for one VerticalMenuPopup row. It reports the row's item index to the popup's
 * listener and then dismisses the popup.
 */
package org.brironor.utils.dialog;

import android.view.View;

final class MenuItemClickListener implements View.OnClickListener {
	final int index;
	final VerticalMenuPopup owner;
	final int value;

	MenuItemClickListener(VerticalMenuPopup owner, int index, int value) {
		this.owner = owner;
		this.index = index;
		this.value = value;
	}

	@Override
	public final void onClick(View v) {
		if (owner.listener != null) {
			owner.listener.onMenuItemSelected(owner, index);
		}
		// The popup is dismissed even when no listener is set.
		owner.dismiss();
	}
}
