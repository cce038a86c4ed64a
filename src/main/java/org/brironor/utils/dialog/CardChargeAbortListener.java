/*
 * Click handler for the card-charge abort button; it only dismisses the dialog and sends nothing.
 */
package org.brironor.utils.dialog;

import android.view.View;

final class CardChargeAbortListener implements View.OnClickListener {
	final CardChargeDialog2 dialog;

	CardChargeAbortListener(CardChargeDialog2 dialog2) {
		dialog = dialog2;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}
}
