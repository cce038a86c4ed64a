/*
 * Turns text such as "1:a-2:b" into KeyedValue entries with integer keys and appends them to
 * items.
 */
package org.brironor.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.brironor.utils.model.KeyedValue;

/**
 * Parses entries of the form "key:value", separated by '-'.
 */
public final class ChargeOptionList {
	public List<KeyedValue> items = null;
	
	public ChargeOptionList() {
		items = new ArrayList<KeyedValue>();
	}
	
	/**
	 * Calls append, so repeated parses accumulate. Parsing stops at the first malformed group but
	 * keeps earlier entries: "3:a-x:b" yields only (3, "a"). Empty groups from "--" are skipped.
	 */
	public void parse(String data) {
		int icon;
		String value;
		
		if(!TextUtils.isEmpty(data)) {
			try {
				String[] groups = data.split("-");
				int max = groups.length;
				String[] temp;
				for(int i = 0; i < max; i++) {
					data = groups[i];
					if(TextUtils.isEmpty(data)) {
						continue;
					}
					
					temp = data.split(":");
					data = temp[0];
					value = temp[1];
					icon = Integer.parseInt(data);
					
					items.add(new KeyedValue(icon, value));
				}
			} catch(Exception e) {
				
			}
		}
	}
}
