package org.brironor.ui;

import org.brironor.model.PurchaseDetail;
import org.brironor.command.CommandSender;
import org.brironor.utils.dialog.PopupControl;
import org.brironor.utils.dialog.SelectionCallback;

final class AcceptFriendCallback implements SelectionCallback {

	final FriendItemClickListener parent;
	
	private final PurchaseDetail friend;

	AcceptFriendCallback( FriendItemClickListener parent, PurchaseDetail friend ) {
		this.parent = parent;
		this.friend = friend;		
	}

	@Override
	public final void onSelected( PopupControl control) {
		// Accepting sends acceptFriend with the label, the same request as menu item 3 in
		// FriendListFragment.
		CommandSender.getInstance().acceptFriend( friend.label );
	}

}
