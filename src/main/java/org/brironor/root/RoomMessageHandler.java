/*
 * Carries out the work that ListRoomActivity.onPageSelected posts. Message what 0 moves a page to
 * the other edge of the three-page window under a new game id, and what 1 requests the room list
 * for the current game. It is created together with the activity, so its messages run on that
 * thread's looper, where it edits the activity's adapter, indicator and roomsById directly.
 */
package org.brironor.root;

import android.os.Handler;
import android.os.Message;

import org.brironor.command.CommandSender;
import org.brironor.registry.GameState;
import org.brironor.ui.RoomPage;

final class RoomMessageHandler extends Handler {
    final ListRoomActivity activity;

    RoomMessageHandler(ListRoomActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                RoomPage cachedFrag;
                int fakeNewPosition;
                int newRoomId;
                cachedFrag = (RoomPage) msg.obj;
                fakeNewPosition = msg.arg1;
                newRoomId = msg.arg2;
                // roomsById is updated on both sides of the move, so the old game id no longer
                // maps to the page and the new id does.
                this.activity.roomsById.remove(cachedFrag
                        .getTabIndex());
                this.activity.adapter.removeItem(cachedFrag);
                this.activity.indicator.notifyDataSetChanged();
                cachedFrag.enableLoading();
                cachedFrag
                        .setTabIndex(newRoomId == Integer.MIN_VALUE ? cachedFrag
                                .getTabIndex() : newRoomId);
                this.activity.adapter.addItem(cachedFrag,
                        fakeNewPosition);
                // Inserting at the front shifts the page being viewed from index 0 to 1, so the
                // indicator is moved to 1 to keep it in view.
                if (fakeNewPosition == 0) {
                    this.activity.indicator
                            .setCurrentItem(1);
                }
                this.activity.roomsById.put(cachedFrag.getTabIndex(),
                        cachedFrag);
                this.activity.indicator.notifyDataSetChanged();
                break;

            case 1:
                if (
                        (Boolean) (msg.obj)) {
                    // Reuses GameState.lastScreenId as the room, so the same room screen is
                    // requested for the new game.
                    CommandSender.getInstance().requestRoomList(this.activity.gameId,
                            GameState.lastScreenId);
                }
                break;

        }
    }
}
