/*
 * Parses two comma-separated strings into filter criteria: nameValues becomes an Integer array and
 * nameRanges becomes one ValueRange per comma piece. A null string leaves the matching getter
 * returning null.
 */
package org.brironor.handler.card;

import org.brironor.utils.GameUtils;

public final class CardFilter {
	public static String SEPARATOR = ",";
	public static String TYPE_BO = "BO";
	public static String TYPE_BO2 = "BO2";
	public static String TYPE_3DT = "3DT";
	public static String TYPE_4DT = "4DT";
	public static String TYPE_TU = "TU";
	public static String TYPE_SANH = "SANH";
	public static String TYPE_SANH2 = "SANH2";
	public static String MODE_EXACTLY = "exactly";
	public static String MODE_INCLUDE = "include";
	private Integer[] values;
	private ValueRange[] ranges;

	public CardFilter(String nameValues, String nameRanges) {
		int i = 0;

		if (nameValues != null) {
			// Text without a comma is parsed directly, so "7" yields {7}; non-numeric text makes
			// Integer.parseInt throw NumberFormatException out of the constructor.
			if (nameValues.indexOf(SEPARATOR) == -1) {
				Integer value = Integer.parseInt(nameValues);
				this.values = new Integer[1];
				this.values[0] = value;
			} else {
				this.values = GameUtils.parseIntArray(nameValues
						.split(SEPARATOR));
			}
		}

		if (nameRanges != null) {
			if (nameRanges.indexOf(SEPARATOR) == -1) {
				ValueRange range = new ValueRange(nameRanges);
				this.ranges = new ValueRange[] { range };
			} else {
				// For example "BO:2,TU:1:3" splits into two pieces and yields two ranges, each
				// parsed by ValueRange.
				String[] nameRangesArr = nameRanges.split(SEPARATOR);
				this.ranges = new ValueRange[nameRangesArr.length];

				while (i < nameRangesArr.length) {
					ValueRange range = new ValueRange(nameRangesArr[i]);
					this.ranges[i] = range;
					++i;
				}
			}
		}

	}

	public final Integer[] getValues() {
		// Returns the stored array itself, so callers share it with this filter.
		return this.values;
	}

	public final ValueRange[] getRanges() {
		return this.ranges;
	}
}
