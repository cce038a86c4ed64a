/*
 * Click handler for the tutorial popup's cancel button: it dismisses the popup, then calls the
 * listener's onCancel if a listener is set.
 */
package org.brironor.utils.dialog;

import android.view.View;

final class AnchorCancelListener implements View.OnClickListener {
	final AnchorTutorialPopup popup;

	AnchorCancelListener(AnchorTutorialPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onClick(View v) {
		try {
			popup.dismiss();
			if (popup.listener != null) {
				popup.listener.onCancel();
			}
		} catch (Exception e) {
		}
	}
}
