/*
 * Calls dismiss() on the owning GlobalFragment2 when its back button is clicked.
 */
package org.brironor.ui;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	final GlobalFragment2 fragment;

	DismissClickListener(GlobalFragment2 instance) {
		this.fragment = instance;
	}

	@Override
	public void onClick(View view) {
		this.fragment.dismiss();
	}
	
}
