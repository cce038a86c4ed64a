/*
 * Fills request parameters for ConfirmCallback's command 128: the confirmed amount goes in as
 * decimal text under attribute name 90.
 */
package org.brironor.root;

import java.util.Map;

import org.brironor.command.ParamFiller;
import org.brironor.data.AttrNames;

final class ParamCallback implements ParamFiller {
	final ConfirmCallback confirm;

	ParamCallback(ConfirmCallback confirm) {
		this.confirm = confirm;
	}

	@Override
	public final void fillParams(Map<String, String> hashMap) {
		hashMap.put(AttrNames.getInstance()
				.getName(90), "" + confirm.amount);
	}
}
