/*
 * Deferred chip update for one seat: adds the amount to the seat's chips, passing true, and if
 * showText is set, shows the amount as the seat's default text.
 */
package org.brironor.layout;

import org.brironor.widget.SitGroup;

final class OnTopDelayedTask implements Runnable{
	final OnTopLayout layout;

	private final SitGroup seat;

	private final long value;

	private final boolean showText;

	OnTopDelayedTask(OnTopLayout ontoplayout, SitGroup sitgroup, long l, boolean flag){
		layout = ontoplayout;
		seat = sitgroup;
		value = l;
		showText = flag;
	}

	public final void run(){
		seat.addChips(value, true);
		if(showText){
			// value + "" gives the long as decimal text; for example 500 is shown as "500".
			layout.showDefaultText(seat, value + "");
		}
	}
}
