/*
 * Click handler that dismisses its LocSendDialog; the dialog binds it to the close button.
 */
package org.brironor.root;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	final LocSendDialog dialog;
	
	CloseClickListener(LocSendDialog dialog1) {
		this.dialog = dialog1;
	}
	
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
