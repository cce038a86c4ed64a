/*
 * Focus listener on the login username field that posts a ShowKeyboardRunnable each time the field
 * gains focus.
 */
package org.brironor.utils.dialog;

import android.view.View;

final class LoginFocusListener implements View.OnFocusChangeListener {

	final LoginDialog dialog;

	LoginFocusListener(LoginDialog dialog2) {
		dialog = dialog2;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			view.post(new ShowKeyboardRunnable(this, view));
		}
	}
}
