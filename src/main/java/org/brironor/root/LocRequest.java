/*
 * Reads an amount and two strings from a Command's parameters for LocScreen2. When not sending, a
 * non-null value at attribute 92 replaces primary.
 */
package org.brironor.root;

import java.util.Map;

import org.brironor.handler.card.Command;
import org.brironor.data.AttrNames;
import org.brironor.utils.GameUtils;

final class LocRequest {
	final LocScreen2 owner;
	int amount;
	String primary;
	String secondary;

	public LocRequest(LocScreen2 owner, Command event, boolean isSend) {
		this.owner = owner;
		final Map<String, String> params = event.getParams();
		// parseIntOrDefault is given 0 as the fallback for the amount at attribute 90.
		amount = GameUtils.parseIntOrDefault(
				AttrNames.getInstance().getAttribute(params, 90), 0);
		primary = AttrNames.getInstance().getAttribute(params, 124);
		secondary = AttrNames.getInstance().getAttribute(params, 71);
		String label = AttrNames.getInstance().getAttribute(params, 92);
		// A send request needs a non-empty secondary value at attribute 71; otherwise construction
		// fails with IllegalArgumentException.
		if (isSend == true && (secondary == null || secondary.length() == 0)) {
			throw new IllegalArgumentException();
		}
		if (isSend == false) {
			primary = label == null ? primary : label;
		} else {
			secondary = secondary == null ? label : secondary;
		}
	}
}
