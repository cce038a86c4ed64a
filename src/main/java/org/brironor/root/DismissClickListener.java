/*
 * Click handler for the history dialog's close button; each click dismisses the dialog it was
 * given.
 */
package org.brironor.root;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	final HistoryDialog dialog;

	DismissClickListener(HistoryDialog historyDialog) {
		this.dialog = historyDialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}
}
