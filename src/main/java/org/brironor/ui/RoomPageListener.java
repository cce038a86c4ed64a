package org.brironor.ui;

import org.brironor.model.ScoredItem;

/**
 * Receives the room picked on a RoomPage, with the ids of the rooms in the same list and the
 * picked room's position among them.
 */
public interface RoomPageListener {

	void onItemSelected(ScoredItem room, int[] availableRooms, int currentRoomId);

	void onSlideFinished();

}
