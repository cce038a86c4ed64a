package org.brironor.utils.dialog;

import org.brironor.ui.SelectListener;

final class CommandSelectListener implements SelectListener {
	final DialogManager manager;

	CommandSelectListener(DialogManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onSelect(int position) {
		// Exceptions from setChoice are ignored, so the selection is simply dropped.
		try {
			manager.activity.setChoice(position, false);
		} catch (Exception exception) {
		}
	}
}
