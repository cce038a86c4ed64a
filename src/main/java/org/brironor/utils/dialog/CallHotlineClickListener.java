/*
 * Click handler for the hotline button of ForgotPasswordDialog. It notifies the dialog's listener,
 * if there is one, and dismisses the dialog even when no listener is set.
 */
package org.brironor.utils.dialog;

import android.view.View;

final class CallHotlineClickListener implements View.OnClickListener {
	final ForgotPasswordDialog owner;

	CallHotlineClickListener(ForgotPasswordDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		try {
			if (owner.listener != null) {
				owner.listener.onHotlineRequested();
			}
			owner.dismiss();
		}
		catch (Exception e) {

		}
	}
}
