/*
 * Reads one purchase entry from an attribute map into public fields. It decodes base64 content and
 * parses numbers with fallbacks. A parsed level other than -1 gates reading slot, timeout,
 * repeatCount, group and rank; otherwise they keep their defaults.
 */
package org.brironor.model;

import android.text.TextUtils;

import java.util.Map;

import org.brironor.data.AttrNames;
import org.brironor.handler.card.Command;
import org.brironor.utils.Base64Util;
import org.brironor.utils.GameUtils;

public final class PurchaseDetail {
	/**
	 * Decoded content, or an empty string when absent.
	 */
	public String content;
	
	/**
	 * "1" when enabled.
	 */
	public String enabled;
	
	public String tag;
	
	public String label;
	
	public int amount;
	
	public String extra;
	
	public String extraTwo;
	
	public String message;
	
	public int quantity = 0;
	
	public int timeout = -1;
	
	public int repeatCount = 0;
	
	public int level = -1;
	
	public int rank = -1;
	
	public int slot = -1;
	
	public int group = -1;
	
	private static String lookupParam(Map<String, String> attrs, int attr) {
		return AttrNames.getInstance().getAttribute(attrs, attr);
	}
	
	public void parse(Map<String, String> attrs) {
		// Fields without an emptiness guard are reassigned on every call. Guarded numeric fields
		// keep their previous values when their attribute is empty.
		String temp;
		
		content = lookupParam(attrs, 14);
		if(content != null) {
			byte[] data = Base64Util.decode(content);
			// The decoded bytes become text using the platform default charset.
			content = new String(data);
		} else content = "";
		
		enabled = lookupParam(attrs, 88);
		
		tag = lookupParam(attrs, 90);
		
		label = lookupParam(attrs, 35);
		
		temp = lookupParam(attrs, 84);
		if(!TextUtils.isEmpty(temp)) {
			// This field is parsed with parseIntOrMin, not the fallback-taking parser the other
			// fields use.
			amount = GameUtils.parseIntOrMin(temp);
		}
		
		extra = lookupParam(attrs, 28);
		
		extraTwo = lookupParam(attrs, 96);
		
		message = lookupParam(attrs, 6);
		
		temp = lookupParam(attrs, 173);
		if(!TextUtils.isEmpty(temp)) {
			quantity = GameUtils.parseIntOrDefault(temp, 0);
		}
		
		temp = lookupParam(attrs, 23);
		if(!TextUtils.isEmpty(temp)) {
			
			// For example, "3" sets level 3 and reads the five values below, while "abc" gives -1
			// and leaves them at their defaults.
			level = GameUtils.parseIntOrDefault(temp, -1);
			// The remaining values are only read when a level is present
			if(level != -1) {
				slot = GameUtils.parseIntOrDefault(lookupParam(attrs, 18), -1);
				timeout = GameUtils.parseIntOrDefault(lookupParam(attrs, 24), -1);
				// repeatCount defaults to 0 but becomes -1 here when its attribute is missing or
				// unparsable.
				repeatCount = GameUtils.parseIntOrDefault(lookupParam(attrs, 200), -1);
				group = GameUtils.parseIntOrDefault(lookupParam(attrs, 12), -1);
				rank = GameUtils.parseIntOrDefault(lookupParam(attrs, 27), -1);
			}
		}
	}
	
	public void parseCommand(Command cmd) {
		parse(cmd.getParams());
	}
	
	public boolean isEnabled() {
		return "1".equals(enabled);
	}
	
	public boolean hasLevel() {
		return level != -1;
	}
}
