/*
 * Click handler for the tutorial popup's next button: it dismisses the popup first, then calls the
 * listener's onNext when a listener is set.
 */
package org.brironor.utils.dialog;

import android.view.View;

final class AnchorNextListener implements View.OnClickListener {
	final AnchorTutorialPopup popup;

	AnchorNextListener(AnchorTutorialPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onClick(View v) {
		try {
			popup.dismiss();
			if (popup.listener != null) {
				popup.listener.onNext();
			}
		} catch (Exception e) {
		}
	}
}
