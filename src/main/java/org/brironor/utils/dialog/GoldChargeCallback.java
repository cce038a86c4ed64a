/*
 * Receives the string loaded by HelpUtils.openHelp for tab index 3 and passes it unchanged to that
 * tab's fragment as a CommandMessage with code -1. No check is made on the result.
 */
package org.brironor.utils.dialog;

import org.brironor.handler.card.CommandMessage;
import org.brironor.ui.BaseFragment;
import org.brironor.utils.StringCallback;

final class GoldChargeCallback implements StringCallback {
	final CardChargeDialog outer;
	final BaseFragment request;

	GoldChargeCallback(CardChargeDialog cardChargeDialog, BaseFragment socialRequest) {
		outer = cardChargeDialog;
		request = socialRequest;
	}

	@Override
	public final void onResult(String string) {
		request.dispatchMessage(new CommandMessage(-1, string));
	}
}
