package org.brironor.ui;

import org.brironor.model.PurchaseDetail;
import org.brironor.command.CommandSender;
import org.brironor.utils.dialog.PopupControl;
import org.brironor.utils.dialog.SelectionCallback;

final class AbortInviteCallback implements SelectionCallback {

	private final PurchaseDetail friend;
	
	final FriendItemClickListener parent;

	AbortInviteCallback( FriendItemClickListener parent, PurchaseDetail friend ) {
		this.parent = parent;
		this.friend = friend;
	}

	@Override
	public final void onSelected( PopupControl control) {
		// Cancelling an invite sends removeFriend with the friend's label, the same request
		// RejectFriendCallback sends.
		CommandSender.getInstance().removeFriend( friend.label );
	}

}
