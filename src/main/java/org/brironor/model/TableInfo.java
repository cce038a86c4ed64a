/*
 * TableInfo is a plain holder of table display data. It is filled either by the 14-argument
 * constructor or by loadFromMap, which reads a different subset of the fields from numbered
 * attributes.
 */
package org.brironor.model;

import java.util.Map;

public final class TableInfo {
	
    public int code;
    public String label;
    public String text;
    public String extra;
    public String detail;
    public String remark;
    public int width;
    public int height;
    public String icon;
    public String color;
    public String key;
    public String shape;
    public String mode;
    public byte[] data;
    public long updateTime;
    public int level;
    public int score;
	/**
	 * These stay false and null unless loadFromMap sets them. The constructor leaves them, along
	 * with score, level, updateTime, imageUrl, title and subtitle, at their defaults.
	 */
	public boolean enabled = false;
	public String tag = null;
	public String imageUrl;
    public String title;
    public String subtitle;
    
    public TableInfo() {}
    
    /**
     * Constructor for creating TableInfo with all fields initialized
     */
    public TableInfo(int code, String label, String text, String extra, String detail, String remark,
                     int width, int height, String icon, String color, String key, String shape,
                     String mode, byte[] data) {
        this.code = code;
        this.label = label;
        this.text = text;
        this.extra = extra;
        this.detail = detail;
        this.remark = remark;
        this.width = width;
        this.height = height;
        this.icon = icon;
        this.color = color;
        this.key = key;
        this.shape = shape;
        this.mode = mode;
        this.data = data;
    }
    
    // Helper to read an attribute by its number using AttrNames
    private static String attr(Map<String, String> params, int name) {
        return org.brironor.data.AttrNames.getInstance().getAttribute(params, name);
    }
    
    public final void loadFromMap(java.util.Map<String, String> params) {
        // Fields are assigned in order, and any exception is swallowed. Fields assigned before a
        // failure keep their new values, and the rest keep their previous ones.
        try {
        	// Code
			String s = attr(params, 166);
			// A missing or non-numeric code becomes 0. level and score follow the same rule.
			this.code = org.brironor.utils.GameUtils.parseIntOrDefault(s, 0);
			// Subtitle
			this.subtitle = attr(params, 167);
			// Enabled flag, set when the value is 1
			s = attr(params, 160);
			// Only a parsed value of exactly 1 enables the table. A missing attribute leaves it
			// false.
			this.enabled = (org.brironor.utils.GameUtils.parseIntOrMin(s) == 1);
			// Color
			this.color = attr(params, 117);
			// Title
			this.title = attr(params, 6);
			s = attr(params, 28);
			this.score = org.brironor.utils.GameUtils.parseIntOrDefault(s, 0);
			// Update time
			s = attr(params, 90);
			this.updateTime = org.brironor.utils.GameUtils.parseLongOrDefault(s);
			// Label
			this.label = attr(params, 35);
			// Level
			s = attr(params, 96);
			this.level = org.brironor.utils.GameUtils.parseIntOrDefault(s, 0);
			// Tag
			this.tag = attr(params, 165);
			// Image URL
			this.imageUrl = attr(params, 130);
        } catch (Exception e) {
            // Continue with defaults on error
        }
    }
}
