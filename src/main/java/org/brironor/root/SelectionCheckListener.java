/*
 * Seat filter that TlmnScreen installs on its layout; accepting a hand tries to play its selected
 * cards through maybeShowMenu with the bottom menu refresh turned on.
 */
package org.brironor.root;

import org.brironor.layout.SeatFilter;
import org.brironor.widget.SitGroup;

final class SelectionCheckListener implements SeatFilter {
	final TlmnScreen screen;
	
	SelectionCheckListener(TlmnScreen screen) {
		this.screen = screen;
	}

	@Override
	public boolean accept(SitGroup myCards) {
		return screen.maybeShowMenu(myCards, true);
	}
}
