/*
 * Confirm-button handler for LogoutDialog: it calls onConfirm when a callback is set, then
 * dismisses the dialog in every case.
 */
package org.brironor.utils.dialog;

import android.view.View;

final class OkClickListener implements View.OnClickListener {
	final LogoutDialog dialog;

	OkClickListener(LogoutDialog dialog2) {
		dialog = dialog2;
	}

	@Override
	public final void onClick(View v) {
		if (dialog.callback != null) {
			LogoutCallback callback = dialog.callback;
			LogoutDialog logout = this.dialog;
			callback.onConfirm();
		}
		dialog.dismiss();
	}
}
