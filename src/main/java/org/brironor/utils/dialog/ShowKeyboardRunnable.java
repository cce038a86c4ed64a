/*
 * Posted by LoginFocusListener after the username field gains focus, it toggles the soft keyboard
 * through the input method service.
 */
package org.brironor.utils.dialog;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class ShowKeyboardRunnable implements Runnable {
	final View view;
	final LoginFocusListener listener;

	ShowKeyboardRunnable(LoginFocusListener login, View input) {
		this.listener = login;
		this.view = input;
	}

	@Override
	public final void run() {
		InputMethodManager imm = (InputMethodManager) view.getContext()
				.getSystemService("input_method");
		// toggleSoftInput flips the keyboard's visibility, so a keyboard already showing is
		// hidden.
		imm.toggleSoftInput(0, 0);
	}
}
