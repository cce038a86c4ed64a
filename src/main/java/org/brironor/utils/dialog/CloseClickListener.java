/*
 * Shared click handler that dismisses the BasePopupWindow it was built with; the password popup's
 * close button uses it.
 */
package org.brironor.utils.dialog;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	final BasePopupWindow dialog;

	CloseClickListener(final BasePopupWindow dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View view) {
		dialog.dismiss();
	}
}
