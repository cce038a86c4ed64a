package org.brironor.model;

import java.util.Map;

import org.brironor.handler.card.Command;

/**
 * Table configuration read from a command.
 */
public final class TableConfig {

    public int count;
    public String name;
    public String mode;
    public String style;
    public String label;
    public String note;
    public String value;
    public boolean active = true;

    /** Helper for retrieving attributes from parameter maps. */
    private static String attr(Map<String, String> params, int name) {
        return org.brironor.data.AttrNames.getInstance().getAttribute(params, name);
    }

    /**
     * Loads the table configuration from a command.
     * 
     * @param cmd The command containing configuration data
     */
    public final void loadFromCommand(Command cmd) {
        Map<String, String> params = cmd.getParams();
        String s;
        
        // Count, -1 when missing or invalid
        s = attr(params, 23);
        this.count = org.brironor.utils.GameUtils.parseIntOrDefault(s, -1);
        
        // Value
        this.value = attr(params, 133);
        
        // Label
        this.label = attr(params, 132);
        
        // Style
        this.style = attr(params, 134);
        
        // Note
        this.note = attr(params, 135);
        
        // Name
        this.name = attr(params, 28);
        
        // Mode
        this.mode = attr(params, 96);
    }
}
