package org.brironor.utils.dialog;

import android.view.View;

/**
 * When the username input box gets the focus, posts a task on it
 */
final class UsernameFocusListener implements View.OnFocusChangeListener{
	final RegisterDialog dialog;
	UsernameFocusListener(RegisterDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		// Losing focus does nothing. Posting runs the task after the focus change has been
		// processed.
		if (hasFocus) {
			Runnable task = new ShowKeyboardRunnable2(this, v);
			v.post(task);
		}
	}
}
