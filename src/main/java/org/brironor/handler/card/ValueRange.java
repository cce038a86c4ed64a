/*
 * Parses a "name:min" or "name:min:max" token: "SANH:3:5" gives name SANH, min 3, max 5, and
 * "TU:2" gives max Integer.MAX_VALUE. Null or colon-free text leaves name null and min and max at
 * 0.
 */
package org.brironor.handler.card;

public final class ValueRange {
	public static String SEPARATOR = ":";
	private String name;
	private int min;
	private int max;

	public ValueRange(String nameRange) {
		if (nameRange != null && nameRange.indexOf(SEPARATOR) != -1) {
			String[] parts = nameRange.split(SEPARATOR);
			this.name = parts[0];
			// A non-numeric bound makes Integer.parseInt throw NumberFormatException; parts after
			// the third are ignored.
			this.min = Integer.parseInt(parts[1]);
			if (parts.length > 2) {
				this.max = Integer.parseInt(parts[2]);
			} else {
				this.max = Integer.MAX_VALUE;
			}
		}

	}

	public final String getName() {
		return this.name;
	}

	public final int getMin() {
		return this.min;
	}

	public final int getMax() {
		return this.max;
	}
}
