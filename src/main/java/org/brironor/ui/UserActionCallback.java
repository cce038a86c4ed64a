/*
 * Confirmation callback that, once selected, sends removeFriend through CommandSender with the
 * label of the PurchaseDetail it was built with.
 */
package org.brironor.ui;

import org.brironor.command.CommandSender;
import org.brironor.model.PurchaseDetail;
import org.brironor.utils.dialog.PopupControl;
import org.brironor.utils.dialog.SelectionCallback;

final class UserActionCallback implements SelectionCallback {
	
	final EndlessListPage owner;
	final PurchaseDetail item;
	
	UserActionCallback(EndlessListPage _owner, 
			PurchaseDetail _item) {
		owner = _owner;
		item = _item;
	}
	
	@Override
	public final void onSelected(PopupControl popupControl) {
		CommandSender.getInstance().removeFriend(item.label);
	}
	
}
