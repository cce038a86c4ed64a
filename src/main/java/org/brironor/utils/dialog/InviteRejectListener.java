/*
 * Other answer to the invite rules question: sets GameState.active, sends the table request from
 * the JoinRequest payload, then closes the popup; it differs from InviteConfirmListener only in
 * that flag value.
 */
package org.brironor.utils.dialog;

import org.brironor.base.GameActivity;
import org.brironor.model.JoinRequest;
import org.brironor.registry.GameState;

final class InviteRejectListener implements SelectionCallback {
    public InviteRejectListener(InviteDialog inviteDialog, Object obj) {
        this.dialog = inviteDialog;
        this.payload = obj;
    }

    final InviteDialog dialog;

    final Object payload;

    @Override
    public void onSelected(PopupControl popup) {
        // With the flag set, the next OK on an invite that has a room name goes through the rules
        // popup again.
        GameState.active = true;
        JoinRequest data = (JoinRequest) payload;
        GameActivity.sendTableRequest(data.chairId, data.betStyle, data.boardId, data.stage, data.pricePerMatch, data.playerType);
        // An IllegalArgumentException from dismiss is ignored after the request has gone out.
        try {
            popup.dismiss();
        } catch (IllegalArgumentException e) {
        }
    }
}
