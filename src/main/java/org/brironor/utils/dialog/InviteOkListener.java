/*
 * OK-button handler of the invite dialog, carrying the values parsed in bindViews. When
 * GameState.active is set and a room name is present it wraps them in a JoinRequest and opens the
 * rules popup with the invite dialog as listener; otherwise it sends the table request directly.
 * The invite dialog is dismissed in both cases.
 */
package org.brironor.utils.dialog;

import android.text.TextUtils;
import android.view.View;

import org.brironor.base.GameActivity;
import org.brironor.model.JoinRequest;
import org.brironor.registry.GameState;

final class InviteOkListener implements View.OnClickListener {
    public InviteOkListener(InviteDialog inviteDialog, String nameFinal, int stakeFinal, int limitFinal, int anteFinal, int blindFinal, int buyFinal, int seatNumFinal) {
        this.dialog = inviteDialog;
        this.roomName = nameFinal;
        this.stake = stakeFinal;
        this.limit = limitFinal;
        this.ante = anteFinal;
        this.blind = blindFinal;
        this.buyIn = buyFinal;
        this.seatCount = seatNumFinal;
    }

    final InviteDialog dialog;

    final String roomName;

    final int stake;

    final int limit;

    final int ante;

    final int blind;

    final int buyIn;

    final int seatCount;

    @Override
    public void onClick(View view) {
        // An empty or null roomName, as when the name parameter was missing, skips the rules popup
        // even while the flag is set.
        if (GameState.active && !TextUtils.isEmpty(roomName)) {
            JoinRequest data = new JoinRequest(roomName, stake, limit, ante, blind, buyIn, seatCount);
            SoloRulesDialog popup = new SoloRulesDialog(data, dialog.host);
            popup.setListener(dialog);
            popup.show();
        } else {
            // The direct request passes the six numbers; the room name is used only on the popup
            // path.
            GameActivity.sendTableRequest(stake, limit, ante, blind, buyIn, seatCount);
        }
        dialog.dismiss();
    }
}
