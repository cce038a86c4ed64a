/*
 * Swallows clicks on the dialog's content panel so they never reach the root view's dismiss
 * handler.
 */
package org.brironor.root;

import android.view.View;

final class NoopClickListener implements View.OnClickListener {

	final HistoryDialog dialog;
	
	NoopClickListener(HistoryDialog historyDialog) {
		this.dialog = historyDialog;
	}
	
	@Override
	public final void onClick(View view) {
	}
}
