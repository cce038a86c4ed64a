package org.brironor.model;

import android.text.TextUtils;

import java.util.Comparator;

final class DescendingComparator implements Comparator {
    
	@Override
	public final int compare(Object obj, Object obj2) {
		final CardItem item1 = (CardItem) obj;
		final CardItem item2 = (CardItem) obj2;
		return this.compareByValue(item1, item2);
	}
	
	/**
	 * The order is reversed from ascending, so keys "10" and "15" give 1. A null second item,
	 * or a key that fails to parse, gives 1.
	 */
	private static int compareByValue(CardItem obj, CardItem obj2) {
		int result = 1;
		if (obj2 == null) return result;
		try {
			long value1 = 0;
			long value2 = 0;
			if (!TextUtils.isEmpty(obj.sortKey))
				value1 = Long.parseLong(obj.sortKey);
			if (!TextUtils.isEmpty(obj2.sortKey))
				value2 = Long.parseLong(obj2.sortKey);
			result =  value2 > value1 ? 1 : (value2 < value1 ? -1 : 0);
		} catch (Exception e) {
		}
		return result;
	}
	
}
