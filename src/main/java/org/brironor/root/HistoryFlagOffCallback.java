/*
 * Fills the request for history command 129 sent by LogClickListener, setting the attribute named
 * by code 84 to "0".
 */
package org.brironor.root;

import java.util.Map;

import org.brironor.command.ParamFiller;
import org.brironor.data.AttrNames;

final class HistoryFlagOffCallback implements ParamFiller {
	final LogClickListener owner;

	HistoryFlagOffCallback(LogClickListener paramLogClickListener) {
		this.owner = paramLogClickListener;
	}

	@Override
	public final void fillParams(Map<String, String> map) {
		map.put(AttrNames.getInstance().getName(84), "0");
	}
}
