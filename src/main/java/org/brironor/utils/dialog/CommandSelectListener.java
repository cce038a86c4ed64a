/*
 * Passes each unread-count change from a list to the manager's activity as a counter update,
 * ignoring any exception that update throws.
 */
package org.brironor.utils.dialog;

import org.brironor.ui.UnreadListener;

final class CommandSelectListener implements UnreadListener {
	final DialogManager manager;

	CommandSelectListener(DialogManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onUnreadChanged(int position) {
		try {
			manager.activity.updateCounter(position, false);
		} catch (Exception exception) {
		}
	}
}
