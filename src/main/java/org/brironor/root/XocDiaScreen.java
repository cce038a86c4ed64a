package org.brironor.root;

import com.songbai.online.R;

import org.brironor.base.GameScreen;
import org.brironor.handler.card.Command;
import org.brironor.layout.InGameLayout;
import org.brironor.layout.XocDiaLayout;

/**
 * Game 12, xóc đĩa. Being this class turns GameScreen.xocDiaMode on, so CommonLayout builds the
 * xoc-dia board and its XocDiaView, which holds the bowl, the bet areas and the coins. The screen
 * only hands the table commands to that view.
 */
public class XocDiaScreen extends GameScreen {

	@Override
	protected final int getLayoutId() {
		return R.layout.xocdia_screen;
	}

	@Override
	public final boolean isSupported(int code) {
		return true;
	}

	@Override
	public final InGameLayout getGameLayout() {
		return (XocDiaLayout) this.inGameLayout;
	}

	/**
	 * Bets, payouts and the dice result (134-141) and seat refreshes (17) are the view's alone.
	 * Other codes go through GameScreen first; a join (12) then rebuilds the newcomer's chips and a
	 * turn (13) shows or hides the coin picker from the updated bottom menu.
	 */
	@Override
	protected final void dispatchByCode(int code, Command command) {
		if (this.commonLayout.menuController.handleEvent(code, command))
			return;
		super.dispatchByCode(code, command);
		this.commonLayout.menuController.handleCommand(code, command);
	}

	@Override
	protected final void onDestroyCleanup() {
		super.onDestroyCleanup();
		// The bowl animation timer would otherwise keep running after the screen is gone.
		this.commonLayout.menuController.stopRound();
	}
}
