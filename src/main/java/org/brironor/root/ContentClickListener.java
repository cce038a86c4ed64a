/*
 * Click handler for the dialog's content view whose onClick does nothing, so a tap there triggers
 * no action.
 */
package org.brironor.root;

import android.view.View;

final class ContentClickListener implements View.OnClickListener {
	final SpinInfoDialog dialog;

	ContentClickListener(SpinInfoDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View view) {
	}
}
