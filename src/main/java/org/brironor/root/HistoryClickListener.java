/*
 * Sends command 129 with the flag attribute set to 1 through HistoryFlagOnCallback; the screen
 * shows the reply in a HistoryDialog.
 */
package org.brironor.root;

import android.view.View;

import org.brironor.command.CommandSender;

final class HistoryClickListener implements View.OnClickListener {
	final LocScreen2 screen;

	HistoryClickListener(LocScreen2 paramLocScreen2) {
		this.screen = paramLocScreen2;
	}

	@Override
	public final void onClick(View view) {
		CommandSender.getInstance().sendWithFiller(129,
				new HistoryFlagOnCallback(this), true);
	}
}
