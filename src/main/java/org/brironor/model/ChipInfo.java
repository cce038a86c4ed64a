package org.brironor.model;

import java.util.Map;

import org.brironor.data.AttrNames;
import org.brironor.handler.card.Command;
import org.brironor.utils.GameUtils;

public final class ChipInfo extends ValuedItem {
	protected int level;
	
	private static String lookupParam(Map<String, String> attrs, int attr) {
		return AttrNames.getInstance().getAttribute(attrs, attr);
	}
	
	/**
	 * Level falls back to -1 while id and score fall back to 0. name must follow id, which it
	 * mirrors.
	 */
	public void applyCommand(Command cmd) {
		Map<String, String> attrs = cmd.getParams();
		
		id = GameUtils.parseIntOrDefault(lookupParam(attrs, 12), 0);
		score = GameUtils.parseIntOrDefault(lookupParam(attrs, 25), 0);
		level = GameUtils.parseIntOrDefault(lookupParam(attrs, 23), -1);
		name = String.valueOf(id);
			
	}
	
	public int getLevel() {
		return level;
	}
}
