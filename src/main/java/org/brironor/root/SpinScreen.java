package org.brironor.root;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.songbai.online.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.brironor.base.GameActivity;
import org.brironor.command.CommandSender;
import org.brironor.data.AttrNames;
import org.brironor.handler.card.Command;
import org.brironor.utils.GameUtils;
import org.brironor.widget.AnimationCallback;
import org.brironor.widget.ClickAnimator;
import org.brironor.widget.SpinContent;

/**
 * The spin (slot) screen opened from the home spin icon. Home hands it the SPIN-INFO reply (130)
 * through applyResult before it opens, as it does LocScreen2. A spin sends SPIN (131); the reply's
 * cards stop the SpinContent reel, and its message shows once all five columns have stopped.
 * Replies follow the Loc screen's rules: attribute 1 is the status (200 when absent or fine), 2
 * the message, 44 the spins left.
 */
public class SpinScreen extends GameActivity implements AnimationCallback, View.OnClickListener {

	/**
	 * Static like LocScreen2's slots: the last SPIN-INFO outlives an instance.
	 */
	private static int spinCount = 0;
	private static String infoMessage;
	/**
	 * The hands SPIN-INFO lists with what each pays; SpinInfoAdapter shows them.
	 */
	static List<Command> prizes = new ArrayList<Command>();

	SpinContent reel;
	private TextView countView;
	private String resultMessage;

	/**
	 * Stores the SPIN-INFO reply that home received; the screen shows it when it opens.
	 */
	public static void applyResult(Command command) {
		Map<String, String> params = command.getParams();
		spinCount = GameUtils.parseIntOrDefault(AttrNames.getInstance().getAttribute(params, 44), 0);
		infoMessage = AttrNames.getInstance().getAttribute(params, 2);
		prizes = command.getChildren() != null ? new ArrayList<Command>(command.getChildren()) : new ArrayList<Command>();
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.spin_screen;
	}

	@Override
	protected final void initialize(Bundle bundle) {
		super.initialize(bundle);
		countView = (TextView) findViewById(R.id.count);
		updateCount();
		TextView hint = (TextView) findViewById(R.id.hint);
		if (infoMessage != null)
			hint.setText(infoMessage);
		reel = (SpinContent) findViewById(R.id.spin_content);
		reel.init();
		reel.setListener(this);
		ClickAnimator.bindTouchListener(findViewById(R.id.spin_button), this);
		ClickAnimator.bindTouchListener(findViewById(R.id.info_button), this);
	}

	/**
	 * The info button shows the prize table. The spin button spins once at a time, and only with
	 * spins left; the reel turns until the reply stops it.
	 */
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.info_button) {
			new SpinInfoDialog(this, this).show(getSupportFragmentManager(), "spin_info");
			return;
		}
		if (reel.isAnimating() || spinCount <= 0)
			return;
		resultMessage = null;
		reel.setVisibility(View.VISIBLE);
		reel.startSpin();
		CommandSender.getInstance().sendWithFiller(131, null, false);
	}

	private void updateCount() {
		countView.setText(String.valueOf(spinCount));
	}

	/**
	 * SPIN (131): the cards (attribute 40, as "rank suit" numbers joined by commas) stop the reel
	 * and the amount won (90) is its result. A refused spin stops the reel at once and shows why.
	 */
	@Override
	protected final void onUnknownCommand(int code, Command command) {
		if (code != 131)
			return;
		Map<String, String> params = command.getParams();
		spinCount = GameUtils.parseIntOrDefault(AttrNames.getInstance().getAttribute(params, 44), spinCount);
		updateCount();
		int status = GameUtils.parseIntOrDefault(AttrNames.getInstance().getAttribute(params, 1), 200);
		String cards = AttrNames.getInstance().getAttribute(params, 40);
		resultMessage = getMapValue(params, 2);
		if (status != 200 || cards == null) {
			reel.configure(false, null, 0);
			reel.invalidate();
			if (resultMessage != null)
				showToast(resultMessage);
			return;
		}
		reel.configure(true, cards, GameUtils.parseIntOrDefault(AttrNames.getInstance().getAttribute(params, 90), 0));
	}

	/**
	 * All five columns have stopped on the reply's cards.
	 */
	@Override
	public final void onBegin() {
		if (resultMessage != null)
			showToast(resultMessage);
	}

	@Override
	public final void onEnd() {
	}

	@Override
	protected final void onDestroyCleanup() {
		reel.cancel();
		super.onDestroyCleanup();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackClicked(null);
			return true;
		}
		return super.onKeyDown(keyCode, keyEvent);
	}

	@Override
	public void onBackClicked(View v) {
		Intent intent = new Intent(this, HomeActivity2.class);
		HomeActivity2.openedFromLogin = false;
		finishToPrevious(transitions[5], transitions[1], intent);
	}
}
