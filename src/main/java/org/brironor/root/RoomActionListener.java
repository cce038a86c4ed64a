/*
 * Bridges HolaLayout to HolaRoom: canAct, isActive and getState expose the room's choicePending,
 * turnOffPending and pendingSelection. onResult sends a chosen group, and onSeatAction performs
 * the same card take as onBetTouched case 6.
 */
package org.brironor.root;

import org.brironor.command.CommandSender;
import org.brironor.layout.GameTableCallback;
import org.brironor.model.GroupList;
import org.brironor.model.ItemInfo;
import org.brironor.widget.SitGroup;

final class RoomActionListener 
             implements GameTableCallback {

	private final HolaRoom room;
	
	RoomActionListener(HolaRoom room) {
		this.room = room;
	}

	@Override public final boolean canAct() {
		return room.choicePending;
	}

	@Override public final boolean isActive() {
		return room.turnOffPending;
	}

	@Override public final void onResult(ItemInfo item) {
		room.sendSelectedMeld(item);
	}

	@Override public final void onSeatAction(SitGroup group, int cardId) {
		// Unlocks the seat and moves the card locally, then sends it with the hint for action 6
		// and clears the bottom menu.
		group.setLocked(false);
		room.applyEatCard(group, cardId);
		final String anchorId = room.getHintById(6);
		final CommandSender s = CommandSender.getInstance();
		s.playCards(Integer.toString(cardId), anchorId);
		if (anchorId != null) room.removeAnchor(anchorId);
		if (room.bottomMenu != null) room.bottomMenu.clearMenus();
	}

	@Override public final GroupList getState() {
		return room.pendingSelection;
	}

}
