/*
 * SeatInfo copies a seat's fields from a Command's parameter map through numbered AttrNames
 * lookups. Only type is derived, and the other fields hold the raw attribute text, null when it is
 * absent.
 */
package org.brironor.model;

import java.util.Map;

import org.brironor.handler.card.Command;

/**
 * Represents a seat/position at the game table.
 */
public final class SeatInfo {
	
    public int type;
    public String mode;
    public String name;
    public String avatar;
    public String status;
    public String flag;
    public String label;
    public String detail;
    public String remark;
    public String secondaryName;
    public String extra;
	
    private static String attr(Map<String, String> params, int name) {
        return org.brironor.data.AttrNames.getInstance().getAttribute(params, name);
    }

    public final void loadFromCommand(Command cmd) {
        Map<String, String> params = cmd.getParams();
        
        // type becomes 2 or 3 when this name matches one of the ExtNames entries. Otherwise it is
        // taken from attribute 84 as a number, and missing or invalid text gives 0.
        final String cardName = attr(params, 22);
        String s = attr(params, 84);
        
        // Map card name to seat type
        if (org.brironor.data.ExtNames.getInstance().getName(88).equals(cardName)) {
        	type = 2;
        } else if (org.brironor.data.ExtNames.getInstance().getName(58).equals(cardName) || org.brironor.data.ExtNames.getInstance().getName(87).equals(cardName)) {
        	type = 3;
        } else {
        	type = org.brironor.utils.GameUtils.parseIntOrDefault(s, 0);
        }
        
        // Mode
        this.mode = attr(params, 83);
        
        // Name
        this.name = attr(params, 138);
        
        // Avatar
        this.avatar = attr(params, 86);
        
        // Secondary name
        this.secondaryName = attr(params, 80);
        
        // Status
        this.status = attr(params, 30);
        
        // Extra details
        this.extra = attr(params, 6);
        
        // Flag
        this.flag = attr(params, 81);
        
        // Label - try two possible fields
        this.label = attr(params, 44);
        // The fallback is used only when attribute 44 is null, so an empty string found there is
        // kept.
        if (this.label == null) {
        	this.label = attr(params, 33);
        }
        
        this.detail = attr(params, 161);
        this.remark = attr(params, 162);
    }
}
