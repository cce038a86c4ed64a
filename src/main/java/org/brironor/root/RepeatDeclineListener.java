/*
 * Handles the declining choice of the confirm dialog: it clears GameState.active so later table
 * choices in ListBoardActivity join directly without the rules dialog, then still sends this join
 * and closes the dialog.
 */
package org.brironor.root;

import org.brironor.model.JoinRequest;
import org.brironor.registry.GameState;
import org.brironor.utils.dialog.PopupControl;
import org.brironor.utils.dialog.SelectionCallback;

final class RepeatDeclineListener implements SelectionCallback {
    final ListBoardActivity owner;
    final Object payload;

    RepeatDeclineListener(ListBoardActivity activity, Object data) {
        this.owner = activity;
        this.payload = data;
    }

    @Override
    public final void onSelected(PopupControl dialog) {
    	// not show anymore
		GameState.active = false;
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
