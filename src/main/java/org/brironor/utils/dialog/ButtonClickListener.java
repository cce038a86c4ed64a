/*
 * Click handler for one NotifyAlertDialog button: it passes the button's TextRange to the dialog's
 * callback if one is set, then closes the dialog.
 */
package org.brironor.utils.dialog;

import android.view.View;

import org.brironor.utils.model.TextRange;

final class ButtonClickListener implements View.OnClickListener {
	final NotifyAlertDialog dialog;
	final TextRange info;
	final int index;

	ButtonClickListener(NotifyAlertDialog dialog2, TextRange info2, int index2) {
		dialog = dialog2;
		info = info2;
		index = index2;
	}

	@Override
	public final void onClick(View view) {
		if (this.dialog.callback != null) {
			ButtonCallback cb = this.dialog.callback;
			NotifyAlertDialog alert = this.dialog;
			TextRange btnInfo = this.info;
			int ii = this.index;
			cb.onButtonClick(btnInfo);
		}

		// The dismiss is posted, not called inline, so it runs after the callback and this click
		// event finish.
		view.post(new DismissRunnable(this));
	}
}
