/*
 * Shows the screen's send dialog, creating it on the first click and reusing the same instance
 * after that.
 */
package org.brironor.root;

import android.view.View;

final class InfoDialogClickListener implements View.OnClickListener {
	final LocScreen2 screen;

	InfoDialogClickListener(LocScreen2 LocScreen2) {
		this.screen = LocScreen2;
	}

	@Override
	public final void onClick(View view) {
		if (screen.infoDialog == null) {
			screen.infoDialog = new LocSendDialog(this.screen);
		}
		screen.infoDialog.show(screen.getSupportFragmentManager(), "");
	}
}
