/*
 * Handles the send button of LocSendDialog. It checks PlayerState.lastUpdateTime and the owner's
 * pendingCount, then asks for confirmation of currentAmount; on acceptance ConfirmCallback sends
 * command 128.
 */
package org.brironor.root;

import android.view.View;

import com.songbai.online.R;

import org.brironor.model.PlayerState;
import org.brironor.utils.GameUtils;
import org.brironor.utils.dialog.DialogFactory;

final class SendClickListener implements View.OnClickListener {
	final LocSendDialog dialog;
	
	SendClickListener(LocSendDialog dialog1) {
		this.dialog = dialog1;
	}
	
	public final void onClick(View v) {
		// Below 2000 the click does nothing, not even a message.
		if (PlayerState.lastUpdateTime < 2000)
			return;
		// A pendingCount of 0 or less shows the loc_out message instead.
		if (dialog.owner.pendingCount <= 0) {
			dialog.owner.showMessage(dialog.getResources().getString(R.string.loc_out));
			return;
		}
		// The amount shown (currentAmount, set by the presets and "+"/"-") is what gets confirmed.
		// It only needs to be within the full lastUpdateTime.
		final int amount = (int) dialog.currentAmount;
		// The formatted amount fills the loc_confirm template, and ConfirmCallback keeps the same
		// int for the request.
		if (amount <= PlayerState.lastUpdateTime) {
			try {
				DialogFactory.showSimpleDialog(
						GameUtils.formatTemplate(dialog.getString(R.string.loc_confirm), new String[] { GameUtils.formatNumber(amount, ".") }),
						new ConfirmCallback(this, amount), dialog.owner);
			} catch (Exception e) {
				// Errors while building or showing the confirmation are only logged.
				e.printStackTrace();
			}
		} else {
			dialog.owner.showMessage(dialog.getResources().getString(R.string.loc_not_enough));
		}
	}
}
