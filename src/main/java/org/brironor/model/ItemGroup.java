/*
 * Groups Version items under an integer id, parsed from text of the form "id:item,item". Each item
 * is parsed by Version.parse.
 */
package org.brironor.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public final class ItemGroup {
	private List<Version> items;
	private int id;
	
	public ItemGroup() {
		items = new ArrayList<Version>();
	}
	
	public ItemGroup(int id, List<Version> items) {
		this.id = id;
		this.items = items;
	}
	
	public int getId() {
		return id;
	}
	
	// Format: "id:item,item,..."
	public void parse(String data) {
		String[] tmp;
		if(!TextUtils.isEmpty(data)) {
			// For example, "5:a,b" gives id 5 and two items. Text without ':' throws, because
			// tmp[1] does not exist.
			tmp = data.split(":");
			id = Integer.parseInt(tmp[0]);
			tmp = tmp[1].split(",");
			if(tmp != null && tmp.length > 0) {
				Version c;
				for(String s : tmp) {
					c = new Version();
					c.parse(s);
					addItem(c);
				}
			}
		}
	}
	
	public void addItem(Version x) {
		// The list can be null when the two-argument constructor was given null, so it is created
		// lazily here.
		if(items == null) {
			items = new ArrayList<Version>();
		}
		
		items.add(x);
	}
	
	public List<Version> getItems() {
		return items;
	}
}
