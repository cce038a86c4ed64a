/*
 * Section parses an "id::entry#entry" string into an id and a list of ItemGroup entries, each of
 * which parses its own text. getCards and toString read only the first entry's Version items.
 */
package org.brironor.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public final class Section {
	
    private int id;
    private List<ItemGroup> entries = new ArrayList<>();
    
    public final int getId() {
        return id;
    }

    public final void setId(int id) {
        this.id = id;
    } 
	
	/**
	 * Empty text, or text without "::", leaves the section unchanged. A non-numeric id makes
	 * Integer.parseInt throw. For example, "5::a#b" sets id 5 and appends two entries, and
	 * repeated calls keep adding to the list.
	 */
	public final void parse(String filePath) {
		if (TextUtils.isEmpty(filePath)) return;
		final String dataArray[] = filePath.split("::");
		if (dataArray == null || dataArray.length <= 1) return;
		this.id = Integer.parseInt(dataArray[0]);
		final String[] items = dataArray[1].split("#");
		if (items == null || items.length <= 0) return;
		final int subLength = items.length;
		for (int i = 0; i < subLength; i++) {
			final ItemGroup entry = new ItemGroup();
			entry.parse(items[i]);
			this.addEntry(entry);
		}
	}

	public final void addEntry(ItemGroup en) {
		if (this.entries == null) {
			this.entries = new ArrayList<>();
		}
		this.entries.add(en);
	}
	
    public final List<ItemGroup> getEntries() {
        return entries;
    }
	
	public final ItemGroup findEntry(int id) {
		if (this.entries == null) return null;
		for (final ItemGroup entry : this.entries) {
			if (entry.getId() == id) 
				return entry;
		}
		return null;
	}
	
	public final List<Version> getCards() {
		try {
			// With no entries, get(0) throws, the exception is caught and a new empty list is
			// returned.
			ItemGroup group = entries.get(0);
			return group.getItems();
		} catch (Exception e) {	}
		
		return new ArrayList<>();
	}
	
	@Override
	public final String toString() {
		if (entries != null && entries.size() > 0) {
			final ItemGroup en = entries.get(0);
			String result = "[";
			for (Version card : en.getItems()) {
				result += "" + card.getMajor() + ",";
			}
			result += "]";
			return result;
		}
		return super.toString();
	}
}
