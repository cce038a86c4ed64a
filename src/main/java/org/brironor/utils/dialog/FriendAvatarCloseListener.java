/*
 * Close button handler for the friend avatar dialog: a click dismisses that dialog.
 */
package org.brironor.utils.dialog;

import android.view.View;

final class FriendAvatarCloseListener implements View.OnClickListener{
	final FriendAvatarDialog dialog;
	
	FriendAvatarCloseListener(FriendAvatarDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
