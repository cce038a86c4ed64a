/*
 * Handles a reply from the mail detail view by opening a fresh SendMailDialog on the
 * MailTabFragment, prefilled with the given state, tag and data.
 */
package org.brironor.root;

import org.brironor.utils.dialog.DialogHost;
import org.brironor.utils.dialog.ReplyListener;
import org.brironor.utils.dialog.SendMailDialog;

final class DialogCallback implements ReplyListener {
	final MailTabFragment owner;

	DialogCallback(MailTabFragment activity) {
		this.owner = activity;
	}

	@Override
	public final void onReply(final DialogHost activity, final int state,
			final String tag, final String callingData) {
		// Kept in detailDialog so FriendPickCallback can later put a picked friend's id into its
		// title.
		owner.detailDialog = new SendMailDialog(activity);
		owner.detailDialog.setData(true, state, "", tag,
				callingData);
		owner.detailDialog.show();

	}
}
