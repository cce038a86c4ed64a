package org.brironor.utils.dialog;

import android.content.Context;

import com.songbai.online.R;

import org.brironor.model.CardItem;
import org.brironor.screens.ScreenNames;
import org.brironor.widget.SitGroup;

import popup.menu.core.MenuItem;
import popup.menu.core.MenuPopup;

/**
 * Table menu. Turn-dependent items come first, then the fixed settings and tutorial items, then
 * the robot item.
 */
public final class GameMenuDialog extends MenuPopup implements ScreenNames {
	private SitGroup gameTable;
	private CardItem gameInfo;
	private Context context;

	public GameMenuDialog(Context context, SitGroup gameTable, CardItem gameInfo) {
		super(context, 1);
		this.context = context;
		this.gameTable = gameTable;
		this.gameInfo = gameInfo;

		// An exception stops adding items; items added before it stay in the menu.
		try {
		boolean isYouTurn = false;
		boolean done = false;
		boolean ready = false;
		if (gameTable != null) {
			isYouTurn = gameTable.seatState.isMyTurn();
		}
		if (gameInfo != null) {
			done = gameInfo.isDone();
			ready = gameInfo.isReady();
			gameInfo.isLast();
		}

		// Price and player-count items appear only on the player's own turn. The price item also
		// needs a state other than 2 and a done game.
		if (isYouTurn) {
			if(gameTable.seatState.getState() != 2) {
				if (done) {
					// change bet price
					addItem(createMenuItem(6, R.string.set_money));
				}
			}

			if (ready) {
				// change maximum player
				addItem(createMenuItem(5, R.string.set_player_number));
			}
		}

		// Game settings
		addItem(createMenuItem(12, R.string.game_config));

		// TUTORIAL
		addItem(createMenuItem(15, R.string.menu_tutorial));

		// add robot menu
		if (gameInfo.isTriple())
			addItem(createMenuItem(14, R.string.add_robot));
		} catch(Exception e)
		{
			
		}
	}

	private MenuItem createMenuItem(int id, int data) {
		return new MenuItem(id, context.getResources().getString(data));
	}
}
