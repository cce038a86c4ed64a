/*
 * Dismisses the history dialog when its root view is tapped outside the content panel, which
 * consumes its own clicks.
 */
package org.brironor.root;

import android.view.View;

final class DismissRootClickListener implements View.OnClickListener {
	final HistoryDialog dialog;

	DismissRootClickListener(HistoryDialog historyDialog) {
		this.dialog = historyDialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}
}
