package org.brironor.model;

import java.util.Comparator;

/**
 * Contains predefined comparator objects for sorting card items by their sort key.
 */
public final class Comparators {

	/** Comparator for sorting in ascending order */
	public static Comparator<CardItem> ascending = new AscendingComparator();
	
	/** Comparator for sorting in descending order */
	public static Comparator<CardItem> descending = new DescendingComparator();
	
}
