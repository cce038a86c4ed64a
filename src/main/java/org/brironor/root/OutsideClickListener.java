/*
 * Click handler set on the spin info dialog's root view; a click there dismisses the dialog.
 */
package org.brironor.root;

import android.view.View;

final class OutsideClickListener implements View.OnClickListener {

	final SpinInfoDialog dialog;

	OutsideClickListener(SpinInfoDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View arg0) {
		dialog.dismiss();
	}
}
