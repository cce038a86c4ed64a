/*
 * Submit handler for ForgotPasswordDialog. It reads the account field at click time and passes a
 * non-empty value to the listener.
 */
package org.brironor.utils.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

final class SendAccountClickListener implements View.OnClickListener {
	final EditText input;
	final ForgotPasswordDialog owner;

	SendAccountClickListener(ForgotPasswordDialog owner, EditText input) {
		this.owner = owner;
		this.input = input;
	}

	@Override
	public final void onClick(View v) {
		try {
			String str = input.getText().toString();
			// Empty text does nothing and keeps the dialog open. The text is not trimmed, so "  "
			// counts as non-empty and is submitted.
			if (!TextUtils.isEmpty(str)) {
				if (owner.listener != null) {
					owner.listener.onAccountSubmitted(str);
				}
				// The dialog closes after a non-empty submit even when no listener is set.
				owner.dismiss();
			}
		}
		catch (Exception e) {

		}
	}
}
