/*
 * Close button handler for the quick friend dialog: a click dismisses that dialog.
 */
package org.brironor.utils.dialog;

import android.view.View;

final class QuickFriendCloseListener implements View.OnClickListener{
	final QuickFriendDialog dialog;
	
	QuickFriendCloseListener(QuickFriendDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
