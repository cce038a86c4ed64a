/*
 * Click handler that dismisses the SpinInfoDialog it was built with; SpinInfoDialog binds it to
 * its close control.
 */
package org.brironor.root;

import android.view.View;

final class CloseClickListener2 implements View.OnClickListener {
	final SpinInfoDialog dialog;
	
	CloseClickListener2(SpinInfoDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View v) {
		dialog.dismiss();
	}
}
