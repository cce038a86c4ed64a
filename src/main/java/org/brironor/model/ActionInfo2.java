package org.brironor.model;

import java.util.Map;

import org.brironor.handler.card.Command;

/**
 * Represents an action with text and metadata, read from a command.
 */
public final class ActionInfo2 {

    /** Decoded title text */
    public String title;
    
    public String extra;
    
    public String link;
    
    public int order;
    
    public int slot;
    
    public int groupId;
    
    /** Decoded detail text */
    public String detail;
    
    private static String attr(Map<String, String> params, int name) {
		return org.brironor.data.AttrNames.getInstance().getAttribute(params, name);
	}

	private static String decodeText(String s) {
		try {
			// new String(byte[]) decodes with the platform default charset.
			return new String(org.brironor.utils.Base64Util.decode(s));
		} catch (Exception ex) {
			return "";
		}
	}
	/**
     * Loads action information from a command.
     * 
     * @param cmd The command containing action data
     */
	public final void loadFromCommand(Command cmd) {
		try {
			Map<String, String> params = cmd.getParams();
			String s = attr(params, 80);
			if (s == null) {
				this.title = "";
			} else {
				this.title = decodeText(s);
			}
			
			s = attr(params, 30);
			if (s == null) {
				this.detail = "";
			} else {
				this.detail = decodeText(s);
			}
			
			s = attr(params, 81);
			this.order = org.brironor.utils.GameUtils.parseIntOrDefault(s, -1);
			s = attr(params, 116);
			this.groupId = org.brironor.utils.GameUtils.parseIntOrDefault(s, -1);
			s = attr(params, 79);
			this.slot = org.brironor.utils.GameUtils.parseIntOrDefault(s, -1);	
			this.extra = attr(params, 6);			
			this.link = attr(params, 162);
		} catch (Exception ex) {
		}
	}
	
}
