package org.brironor.ui;

import org.brironor.model.PurchaseDetail;
import org.brironor.command.CommandSender;
import org.brironor.utils.dialog.PopupControl;
import org.brironor.utils.dialog.SelectionCallback;

final class RejectFriendCallback implements SelectionCallback {

	final FriendItemClickListener parent;
	
	private final PurchaseDetail friend;

	RejectFriendCallback( FriendItemClickListener parent, PurchaseDetail friend ) {
		this.parent = parent;
		this.friend = friend;		
	}

	@Override
	public final void onSelected( PopupControl popup) {
		// Rejecting sends removeFriend with the label, the same request AbortInviteCallback sends
		// for a cancelled invite.
		CommandSender.getInstance().removeFriend( friend.label );
	}

}
