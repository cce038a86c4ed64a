/*
 * Cancel-button handler for LogoutDialog that dismisses it without calling its LogoutCallback.
 */
package org.brironor.utils.dialog;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	final LogoutDialog dialog;

	CancelClickListener(LogoutDialog dialog2) {
		dialog = dialog2;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
