/*
 * Turns a district picked in ListRoomActivity's popup into a room-list request, using the chip's
 * level as the game id and its id as the room, then closes that popup.
 */
package org.brironor.root;

import org.brironor.model.ChipInfo;
import org.brironor.utils.dialog.DistrictListener;

final class RoomSelectListener implements
        DistrictListener {
    final ListRoomActivity activity;

    RoomSelectListener(ListRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDistrictSelected(ChipInfo chip) {
        ListRoomActivity.selectRoom(
                chip.getLevel(), chip.getId());
        this.activity.menuDialog.dismiss();
    }
}
