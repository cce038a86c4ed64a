/*
 * Fills the request for command 127 with the chosen slot's label under the attribute named by code
 * 81; a null label is sent as the text "null".
 */
package org.brironor.root;

import java.util.Map;

import org.brironor.command.ParamFiller;
import org.brironor.data.AttrNames;

final class SlotRequestCallback implements ParamFiller {
	final LocScreen2 screen;
	final LocItemView slot;

	SlotRequestCallback(LocScreen2 locScreen2, LocItemView slot) {
		this.screen = locScreen2;
		this.slot = slot;
	}

	@Override
	public final void fillParams(Map<String, String> map) {
		map.put(AttrNames.getInstance().getName(81), ""
				+ slot.label);
	}
}
