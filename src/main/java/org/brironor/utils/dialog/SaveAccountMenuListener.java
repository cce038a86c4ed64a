/*
 * Forwards the LogoutDialog save-account toggle to its callback when the menu closes; opening the
 * menu does nothing.
 */
package org.brironor.utils.dialog;

import org.brironor.widget.ItemMenu;
import org.brironor.widget.ItemMenuListener;

final class SaveAccountMenuListener implements ItemMenuListener {
	final LogoutDialog dialog;

	SaveAccountMenuListener(LogoutDialog dialog2) {
		dialog = dialog2;
	}

	@Override
	public final void onMenuOpened(ItemMenu toggle) {
	}

	@Override
	public final void onMenuClosed(ItemMenu toggled) {
		if (this.dialog.callback != null) {
			try {
				// The inverse of isChecked() is reported, and any exception from the callback is
				// swallowed.
				this.dialog.callback
						.onSaveAccountChanged(!toggled.isChecked());
			} catch (Exception ex) {
			}
		}
	}
}
