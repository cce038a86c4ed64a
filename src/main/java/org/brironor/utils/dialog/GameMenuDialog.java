package org.brironor.utils.dialog;

import android.content.Context;

import com.songbai.online.R;

import org.brironor.model.CardItem;
import org.brironor.screens.ScreenNames;
import org.brironor.widget.SitGroup;

import b.a.a.a_2;
import b.a.a.d;

/**
 * Table menu. Turn-dependent items come first, then the fixed settings and tutorial items, then
 * the robot item.
 */
public final class GameMenuDialog extends d implements ScreenNames {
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
			isYouTurn = gameTable.seatState.isHost();
		}
		if (gameInfo != null) {
			done = gameInfo.isDone();
			ready = gameInfo.isReady();
			gameInfo.isLast();
		}

		// Price and player-count items appear only when the player's seat is the host's. The
		// price item also needs a state other than 2 and a done game.
		if (isYouTurn) {
			if(gameTable.seatState.getStatus() != 2) {
				if (done) {
					// change bet price
					a(createMenuItem(6, R.string.set_money));
				}
			}

			if (ready) {
				// change maximum player
				a(createMenuItem(5, R.string.set_player_number));
			}
		}

		// Game settings
		a(createMenuItem(12, R.string.game_config));

		// TUTORIAL
		a(createMenuItem(15, R.string.menu_tutorial));

		// add robot menu
		if (gameInfo.isTriple())
			a(createMenuItem(14, R.string.add_robot));
		} catch(Exception e)
		{
			
		}
	}

	private a_2 createMenuItem(int id, int data) {
		return new a_2(id, context.getResources().getString(data));
	}
}
