/*
 * Issues the server request for each tab opened in the player info dialog, using the user id kept
 * in the shared static PlayerInfoDialog.tag.
 */
package org.brironor.utils.dialog;

import org.brironor.command.CommandSender;
import org.brironor.ui.BaseFragment;

final class DialogActionListener implements TabSelectListener {
	final DialogManager manager;

	DialogActionListener(DialogManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onTabSelected(BaseFragment fragment) {
		// Fragments with loading disabled trigger no request at all.
		if (!fragment.isLoadingEnabled()) {
			return;
		}

		switch (fragment.getTabIndex()) {
		case 0:
			if (PlayerInfoDialog.tag != null) {
				CommandSender.getInstance().requestProfile(PlayerInfoDialog.tag);
			}
			break;
		case 1:
			CommandSender.getInstance().requestOwnedItems();
			break;

		// Tab 2 clears the shared tag after sending, so later visits to tab 0 or tab 2 send
		// nothing until the tag is set again.
		case 2:
			if (PlayerInfoDialog.tag != null) {
				CommandSender.getInstance().sendDetail(PlayerInfoDialog.tag);
				PlayerInfoDialog.tag = null;
			}
		}
	}
}
