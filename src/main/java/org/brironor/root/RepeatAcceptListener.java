/*
 * Handles the accepting choice of the confirm dialog: it sets GameState.active so later table
 * choices still show the rules dialog, sends the join for the stored JoinRequest and closes the
 * dialog.
 */
package org.brironor.root;

import org.brironor.model.JoinRequest;
import org.brironor.registry.GameState;
import org.brironor.utils.dialog.PopupControl;
import org.brironor.utils.dialog.SelectionCallback;

final class RepeatAcceptListener implements SelectionCallback {
    final ListBoardActivity owner;
    final Object payload;

    RepeatAcceptListener(ListBoardActivity activity, Object data) {
        this.owner = activity;
        this.payload = data;
    }

    @Override
    public final void onSelected(PopupControl dialog) {

		GameState.active = true;
		
    	JoinRequest model = (JoinRequest)this.payload;
        // join room
        ListBoardActivity.sendTableRequest(model.chairId, model.betStyle, model.boardId, model.stage, model.pricePerMatch, model.playerType);

        // An IllegalArgumentException from dismiss is ignored; the join has already been sent.
        try {
            dialog.dismiss();
        } catch (IllegalArgumentException e) {
        }
    }
}
