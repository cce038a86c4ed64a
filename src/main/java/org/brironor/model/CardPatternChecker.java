/*
 * CardPatternChecker tests a set of card values against the ValueRange rules of the CardFilter
 * given to setConfig, so setConfig must run before matchCards. matchCards sorts its inputs and
 * walks the ranges in order, returning the first array that satisfies a rule, or null. The helpers
 * treat value/10 as a card's group and require the largest sorted value to lie within the range's
 * min and max.
 */
package org.brironor.model;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.brironor.handler.card.CardFilter;
import org.brironor.handler.card.ValueRange;

public final class CardPatternChecker {
	
	private CardFilter config = null;
	
	public final void reset() {
		this.config = null;
	}
	
	public final CardFilter getConfig() {
		return config;
	}

	public final void setConfig(CardFilter config) {
		this.config = config;
	}

	/**
	 * required is the filter's value count, or src's length when the filter has no values.
	 * Arrays.asList wraps the arrays themselves, so Collections.sort reorders src and tmp in place
	 * and the array returned is already sorted. config and tmp must be non-null.
	 */
	public final Integer[] matchCards(Integer[] src, Integer[] tmp) {
		final CardFilter config = this.config;
		if (src == null) return null;
		final ValueRange[] ranges = config.getRanges();
		final Integer[] cards = config.getValues();
		final Integer required = cards != null ? cards.length : src.length;
		if (ranges == null) {
			return null;
		}

		final List<Integer> tempArray = Arrays.asList(src);
		Collections.sort(tempArray);
	
		final List<Integer> secondaryTempArray = Arrays.asList(tmp);
		Collections.sort(secondaryTempArray);
		final int total = tempArray.size();
		final int secondaryTotal = secondaryTempArray.size();
		for (final ValueRange tuSacRule : ranges) {
			if (tuSacRule.getName().equals(CardFilter.MODE_EXACTLY)) {
				// The single & evaluates both sides, so get(0) runs even when total is not 1. An
				// empty src therefore throws IndexOutOfBoundsException here.
				boolean matchFound = total == 1 & tempArray.get(0) >= tuSacRule.getMin();
				matchFound &= tempArray.get(0) <= tuSacRule.getMax();

				if (matchFound) {
					return src;
				}
			} else if (tuSacRule.getName().equals(CardFilter.MODE_INCLUDE)) {
				// The include mode accepts any of five shapes, using the actual card count as the
				// required count. The pair shape also needs the range's min value itself among the
				// cards.
				if ((tempArray.contains(tuSacRule.getMin()) && isPairRule(total, tuSacRule, tempArray, total))
						|| isSequenceRule(total, tuSacRule, tempArray, total)
						|| isSixRule(tuSacRule, tempArray, total)
						|| isEightRule(tuSacRule, tempArray, total)
						|| isQuadRule(tuSacRule, tempArray, total)) {
					return src;
				}
			} else if (tuSacRule.getName().equals(CardFilter.TYPE_BO)) {
				if (isPairRule(required, tuSacRule, tempArray, total)) {
					return src;
				}
			} else if (tuSacRule.getName().equals(CardFilter.TYPE_SANH)) {
				if (isSequenceRule(required, tuSacRule, tempArray, total)) {
					return src;
				}
			} else if (tuSacRule.getName().equals(CardFilter.TYPE_SANH2)) {
				// This is the only rule checked against tmp instead of src, and tmp is what it
				// returns.
				if (isSequenceRule(required, tuSacRule, secondaryTempArray, secondaryTotal)) {
					return tmp;
				}
			} else if (tuSacRule.getName().equals(CardFilter.TYPE_3DT)) {
				if (isSixRule(tuSacRule, tempArray, total)) {
					return src;
				}
			} else if (tuSacRule.getName().equals(CardFilter.TYPE_4DT)) {
				if (isEightRule(tuSacRule, tempArray, total)) {
					return src;
				}
			} else if (tuSacRule.getName().equals(CardFilter.TYPE_TU)) {
				if (isQuadRule(tuSacRule, tempArray, total)) {
					return src;
				}
			}
		}
		return null;
	}
	
    /**
     * An eight-card run of four pairs with consecutive groups. For example,
     * 30,31,40,41,50,51,60,61 gives groups 3,3,4,4,5,5,6,6, which passes if 61 is within the
     * range.
     */
    private static boolean isEightRule(ValueRange tuSacRule, List<Integer> tempArray, int total) {
		boolean trump = false;
		if (total == 8) {
			trump = true;
			int max = tempArray.get(total - 1);
			trump &= max <= tuSacRule.getMax();
			trump &= max >= tuSacRule.getMin();
			
			trump &= tempArray.get(0) / 10 == tempArray.get(1) / 10;
			trump &= tempArray.get(2) / 10 == tempArray.get(3) / 10;
			trump &= tempArray.get(4) / 10 == tempArray.get(5) / 10;
			trump &= tempArray.get(6) / 10 == tempArray.get(7) / 10;
			if (tempArray.get(3) / 10 != tempArray.get(1) / 10 + 1) {
				trump = false;
			}
			if (tempArray.get(5) / 10 != tempArray.get(3) / 10 + 1) {
				trump = false;
			}
			if (tempArray.get(7) / 10 != tempArray.get(5) / 10 + 1) {
				trump = false;
			}
		}
		return trump;
	}
	
    /**
     * This is the six-card form of the same check: three pairs whose groups rise by one, such as
     * 30,31,40,41,50,51.
     */
    private static boolean isSixRule(ValueRange tuSacRule, List<Integer> tempArray, int total) {
		boolean trump = false;
		if (total == 6) {
			trump = true;
			int max = tempArray.get(total - 1);
			trump &= max <= tuSacRule.getMax();
			trump &= max >= tuSacRule.getMin();
			
			trump &= tempArray.get(0) / 10 == tempArray.get(1) / 10;
			trump &= tempArray.get(2) / 10 == tempArray.get(3) / 10;
			trump &= tempArray.get(4) / 10 == tempArray.get(5) / 10;
			if (tempArray.get(3) / 10 != tempArray.get(1) / 10 + 1) {
				trump = false;
			}
			if (tempArray.get(5) / 10 != tempArray.get(3) / 10 + 1) {
				trump = false;
			}
		}
		return trump;
	}
	
    /**
     * Four cards that all share one group, for example 70,71,72,73, with 73 inside the range.
     */
    private static boolean isQuadRule(ValueRange tuSacRule, List<Integer> tempArray, int total) {
		boolean trump = false;
		if (total == 4) {
			int max = tempArray.get(total - 1);
			trump = true;
			trump &= max <= tuSacRule.getMax();
			trump &= max >= tuSacRule.getMin();
			for (int i = 1; i < total; i++) {
				trump &= tempArray.get(i) / 10 == tempArray.get(i - 1) / 10;
			}
		} 
		return trump;
	}
	
    /**
     * At least three cards whose groups each rise by exactly one. For example, 31,42,53 gives
     * groups 3,4,5 and passes, while 31,32,43 fails.
     */
    private static boolean isSequenceRule(Integer required, ValueRange tuSacRule, List<Integer> tempArray, int total) {
		boolean trump = false;
		if (required.intValue() == total && total >= 3) {
			trump = true;
			for (int i = 1; i < total; i++) {
				trump &= tempArray.get(i) / 10 == tempArray.get(i - 1) / 10 + 1;
			}
			int max = tempArray.get(total - 1);
			trump &= max <= tuSacRule.getMax();
			trump &= max >= tuSacRule.getMin();
		}
		return trump;
	}
	
    /**
     * One to three cards, all in the same group. A single card only needs to be inside the range.
     * For example, 20,25 passes, but 20,31 fails because the groups are 2 and 3.
     */
    private static boolean isPairRule(Integer required, ValueRange tuSacRule, List<Integer> tempArray, int total) {
		boolean trump = false;
		if (required.intValue() == total && total <= 3) {
			trump = true;
			int max = tempArray.get(total - 1);
			trump &= max <= tuSacRule.getMax();
			trump &= max >= tuSacRule.getMin();
			if (total == 1) return trump;
			int value = tempArray.get(0) / 10;
			for (int i = 1; i < total; i++) {
				if (tempArray.get(i) / 10 != value) {
					trump = false;
				}
				value = tempArray.get(i) / 10;
			}
		}
		return trump;
	}	
}
