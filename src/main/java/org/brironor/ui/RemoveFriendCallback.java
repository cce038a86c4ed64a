package org.brironor.ui;

import org.brironor.command.CommandSender;
import org.brironor.model.PurchaseDetail;
import org.brironor.utils.dialog.PopupControl;
import org.brironor.utils.dialog.SelectionCallback;

final class RemoveFriendCallback implements SelectionCallback {

	final FriendListFragment owner;

	private final PurchaseDetail friend;

	RemoveFriendCallback(FriendListFragment owner, PurchaseDetail friend) {
		this.owner = owner;
		this.friend = friend;
	}

	/**
	 * On confirmation, sends the removal with the friend's label. The row goes when the server's
	 * reply 52 names it.
	 */
	@Override
	public final void onSelected(PopupControl popup) {
		CommandSender.getInstance().removeFriend(friend.label);
	}

}
