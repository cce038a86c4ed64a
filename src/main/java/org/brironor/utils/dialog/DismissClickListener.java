/*
 * Close-button handler for PasswordDialog that dismisses it without calling its PasswordCallback.
 */
package org.brironor.utils.dialog;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {

	final PasswordDialog dialog;

	DismissClickListener(PasswordDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View paramView) {
		this.dialog.dismiss();
	}
}
