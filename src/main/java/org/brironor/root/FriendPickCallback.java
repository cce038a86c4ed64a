/*
 * Applies a friend chosen in the friend dialog. The user id goes to the open SendMailDialog if one
 * is showing, otherwise to the compose page, and then the friend dialog is closed.
 */
package org.brironor.root;

import org.brironor.ui.CommandSelectListener;
import org.brironor.ui.SendEmailPage;
import org.brironor.model.ActionInfo;

final class FriendPickCallback implements CommandSelectListener {
	final MailTabFragment owner;
	
	FriendPickCallback(MailTabFragment activity) {
		this.owner = activity;
	}
	
	@Override
	public final void onItemChosen(ActionInfo sentCommand) {
		// A visible reply dialog takes priority over the compose tab.
		if (owner.detailDialog != null && owner.detailDialog.isShowing()) {
			owner.detailDialog.setTitle(sentCommand.userId);
			owner.friendDialog.dismiss();
		} else {
			// Key 2 is the SendEmailPage registered in MailTabFragment.initialize, and the cast
			// relies on that.
			final SendEmailPage page = (SendEmailPage) owner.pages.get(2);
			if (page != null) {
				page.fillRecipient(sentCommand.userId);
			}
			owner.friendDialog.dismiss();
		}
	}
}
