/*
 * GroupList turns a dash-separated string into ItemInfo entries, one per segment, and filterByType
 * returns the entries whose count equals a Version's major number. Each call to parseGroups adds
 * to the same list.
 */
package org.brironor.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public final class GroupList {
	
    private List<ItemInfo> groups = new ArrayList<>();
    
    public final List<ItemInfo> getGroups() {
        return groups;
    }
	
	public final void parseGroups(String filePath) {
		// Segments take the form description:v1,v2,...:count. An empty segment still adds a blank
		// ItemInfo.
		final String groupArray[] = filePath.split("-");
		for (String group : groupArray) {
			ItemInfo temp = new ItemInfo();
			if (TextUtils.isEmpty(group)) {
				groups.add(temp);
				continue;
			}
			try {
				temp.name = group;
				// Format: description:value,value,...:count
				String[] array = group.split(":");
				temp.description = array[0];
				// count is read before the values, so a segment such as "a:1,2" with no count
				// field throws here. That entry is still added, but with only name and description
				// set.
				temp.count = org.brironor.utils.GameUtils.parseIntOrMin(array[2]);
					
				String pointArray[] = array[1].split(",");
				int[] ints = new int[pointArray.length];
				temp.values = ints;
				int idx = 0;
				for (String value : pointArray) {
					int point = org.brironor.utils.GameUtils.parseIntOrMin(value);
					ints[idx] = point;
					idx++;
				}
			} catch (Exception e) {
			}
			groups.add(temp);
		}
	}
	
	public final List<ItemInfo> filterByType(Version version) {
		final int typeCards = version.getMajor();
		List<ItemInfo> results = new ArrayList<>();
		for (ItemInfo entry : groups) {
			if (entry.count == typeCards)
				results.add(entry);
		}
		return results;
	}
}
