/*
 * Predicate over seats that returns true for each SitGroup to include.
 */
package org.brironor.layout;

import org.brironor.widget.SitGroup;

public interface SeatFilter {
	boolean accept(SitGroup sitgroup);
}
