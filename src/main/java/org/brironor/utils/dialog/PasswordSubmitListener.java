/*
 * OK-button handler for PasswordDialog that passes a non-empty password to the dialog's callback;
 * it never dismisses the dialog itself.
 */
package org.brironor.utils.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

final class PasswordSubmitListener implements View.OnClickListener {
	final EditText input;
	final PasswordDialog dialog;

	PasswordSubmitListener(PasswordDialog dialog2, EditText passwordInput) {
		dialog = dialog2;
		input = passwordInput;
	}

	@Override
	public final void onClick(View v) {
		try {
			String password = input.getText().toString();
			// An empty field does nothing. Exceptions from reading the input or from the callback
			// are swallowed, so the dialog stays as it is.
			if (!TextUtils.isEmpty(password)) {
				if (this.dialog.callback != null) {
					this.dialog.callback.onSubmit(this.dialog, password);
				}
			}
		} catch (Exception ex) {
		}
	}
}
