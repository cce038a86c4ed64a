/*
 * One answer to the rules question raised by InviteDialog: it clears GameState.active, sends the
 * table request built from the JoinRequest payload, then closes the popup.
 */
package org.brironor.utils.dialog;

import org.brironor.base.GameActivity;
import org.brironor.model.JoinRequest;
import org.brironor.registry.GameState;

final class InviteConfirmListener implements SelectionCallback {
    public InviteConfirmListener(InviteDialog inviteDialog, Object obj) {
        this.dialog = inviteDialog;
        this.payload = obj;
    }

    final InviteDialog dialog;

    final Object payload;

    @Override
    public void onSelected(PopupControl popup) {
        GameState.active = false;
        // The payload must be a JoinRequest; any other type fails this cast before anything is
        // sent.
        JoinRequest data = (JoinRequest) payload;
        GameActivity.sendTableRequest(data.chairId, data.betStyle, data.boardId, data.stage, data.pricePerMatch, data.playerType);
        // An IllegalArgumentException from dismiss is caught and ignored, so the request already
        // sent stands.
        try {
            popup.dismiss();
        } catch (IllegalArgumentException e) {
        }
    }
}
