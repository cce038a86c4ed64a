/*
 * Click handler that sends command 142 through the shared CommandSender instance with a null
 * payload and a false flag, ignoring the clicked view.
 */
package org.brironor.widget;

import android.view.View;

import org.brironor.command.CommandSender;

final class ReportClickListener implements View.OnClickListener {

	final UserSit sit;
	
	ReportClickListener(UserSit sit) {
		this.sit = sit;
	}
	
	@Override
	public final void onClick(View v) {
		CommandSender sender = CommandSender.getInstance();
		sender.sendWithFiller(142, null, false);
	}
}
