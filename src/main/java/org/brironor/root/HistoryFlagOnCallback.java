/*
 * Fills the request sent by HistoryClickListener, setting the attribute named by code 84 to "1",
 * the opposite of HistoryFlagOffCallback.
 */
package org.brironor.root;

import java.util.Map;

import org.brironor.command.ParamFiller;
import org.brironor.data.AttrNames;

final class HistoryFlagOnCallback implements ParamFiller {
	final HistoryClickListener owner;

	HistoryFlagOnCallback(HistoryClickListener paramHistoryClickListener) {
		this.owner = paramHistoryClickListener;
	}

	@Override
	public final void fillParams(Map<String, String> map) {
		map.put(AttrNames.getInstance().getName(84), "1");
	}
}
