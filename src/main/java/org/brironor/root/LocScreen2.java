/*
 * Drives a six-slot pick game. Slot names and amounts, the coin balance and two push counts live
 * in static fields filled from server replies, so they outlive a single screen. A timer cycles a
 * highlight across the slots, and a spin click slides all slots to the center and back out
 * face-down. A slot click asks the server for its result, and the reply reshuffles the amounts,
 * flips the chosen slot and flies coins. canSpin blocks overlapping slot clicks while an animation
 * or request is running.
 */
package org.brironor.root;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.songbai.online.R;

import java.util.ArrayList;
import java.util.Map;
import java.util.Random;
import java.util.Vector;

import org.brironor.base.GameActivity;
import org.brironor.command.CommandSender;
import org.brironor.data.AttrNames;
import org.brironor.handler.card.Command;
import org.brironor.utils.GameUtils;
import org.brironor.utils.HelpUtils;
import org.brironor.widget.ClickAnimator;

public class LocScreen2 extends GameActivity implements b.a.a.f, View.OnClickListener {

	/**
	 * Indexed by slot position 0 to 5; readSlots fills these from a reply's children and
	 * showAmount reads them back.
	 */
	private static String[] slotNames = new String[6];
	private static int[] slotValues = new int[6];

	/**
	 * Slot states: IDLE before a spin, PICKED once the slots are face-down and can be chosen, WON
	 * once revealed.
	 */
	static int STATE_IDLE = 0;
	static int STATE_PICKED = 1;
	static int STATE_WON = 2;

	private static int pushCountA = 0;
	private static int pushCountB = 0;
	static int coinCount = 0;

	/**
	 * Step of the highlight timer in milliseconds; with the 25-tick cycle, 100 gives one pass
	 * every 2.5 seconds.
	 */
	public static int tickIntervalMs = 100;
	LocItemView[] slots;
	LocItemView selectedSlot;
	int screenWidth;
	int slotCenterX;
	/**
	 * Cleared when a spin or request starts and set again by SpinEndListener and FlipEndListener,
	 * so slot clicks in between do nothing.
	 */
	boolean canSpin = true;

	CountDownTimer spinTimer = null;
	int pendingCount = 10;
	/**
	 * True while a round is in play; back then returns the slots to idle instead of leaving, and
	 * the main controls stay hidden.
	 */
	boolean inputVisible = false;
	/**
	 * Last message resource shown, replayed by MessageClickListener; -1 until the first message.
	 */
	int pendingMessage2 = -1;
	Bitmap coinBitmap = null;
	LocSendDialog infoDialog;

	@Override
	protected final int getLayoutId() {
		return R.layout.loc_screen;
	}

	@Override
	protected final void initialize(Bundle bundle) {
		super.initialize(bundle);
		updateCoinCount();
		ClickAnimator.bindTouchListener(findViewById(R.id.xinloc),
				new SpinClickListener(this));
		setClickListener(R.id.mlog, new HistoryClickListener(this));
		setClickListener(R.id.slog, new LogClickListener(this));
		setClickListener(R.id.vip, new MessageClickListener(this));
		setClickListener(R.id.send, new InfoDialogClickListener(this));
		TextView tv = (TextView) this.findViewById(R.id.hint);
		String text_back = getString(R.string.loc_push);
		String text = GameUtils.formatTemplate(text_back, new String[] {
				GameUtils.formatCompactNumber(pushCountA, "."),
				GameUtils.formatCompactNumber(pushCountB, ".") });
		tv.setText(text);

		slots = new LocItemView[6];
		RelativeLayout root = (RelativeLayout) findViewById(R.id.content);
		int slotWidth = (int) getResources().getDimension(R.dimen.layy120);
		int slotHeight = (int) getResources().getDimension(R.dimen.layy200);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		screenWidth = dm.widthPixels;
		// Spacing is a fifth of the width left beside one slot, capped at the slot width so slots
		// never overlap; width 1080 and slot 120 give min(192, 120) = 120.
		int spacing = Math.min((screenWidth - slotWidth) / 5, slotWidth);

		// Left edge that centers a slot, 540 - 60 = 480 in the example; spinTo slides every slot
		// here.
		slotCenterX = screenWidth / 2 - slotWidth / 2;
		for (int i = 0; i < 6; i++) {
			View slotView = LayoutInflater.from(this).inflate(R.layout.loc_item,
					null);
			root.addView(slotView, slotWidth, slotHeight);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) slotView
					.getLayoutParams();

			// Slot i is offset by (i - 2.5) spacings from the screen center, spreading six slots
			// evenly around it; with the numbers above, slot 0 starts at 180 and slot 5 at 780.
			Point center = new Point((int) (screenWidth / 2
					+ (i - 2.5f) * spacing - slotWidth / 2), 0);
			params.leftMargin = center.x;

			slotView.setLayoutParams(params);
			slots[i] = new LocItemView(this, slotView, i, center);
			slots[i].setState(STATE_IDLE);
			slots[i].showAmount(slotNames[i], slotValues[i]);
			// The tag lets the shared click listener find the LocItemView behind the clicked view.
			slotView.setTag(slots[i]);
			slotView.setOnClickListener(new SlotClickListener(this));
		}
		
		startSpinTimer();
		showMessage(R.string.loc_caumay);
	}

	@Override
	public final void a(b.a.a.d menu, int action) {
		switch (action) {
		case 2:
			String title = getString(R.string.action_special);
			HelpUtils
					.showHelpUrl(title, "huong-dan-cac-thao-tac-dac-biet", this, this);
			break;
		case 3:
			settings.show();
			break;
		default:
			break;
		}
	}

	@Override
	public final void onPauseCleanup() {
		super.onPauseCleanup();
		if (infoDialog != null) {
			infoDialog.dismiss();
		}
	}

	@Override
	protected final void onDestroyCleanup() {
		// The hour-long highlight timer would otherwise keep ticking after teardown.
		stopSpinTimer();
		super.onDestroyCleanup();
	}

	@Override
	public void onClick(final View v) {
		int id = v.getId();
		switch (id) {
		case R.id.left_bottom_menu:
			b.a.a.d regularMenu = new b.a.a.d(this, 1);
			regularMenu.a(this);
			regularMenu.a(createActionItem(1, R.string.menu_game_rules));
			regularMenu.a(createActionItem(3, R.string.game_config));
			regularMenu.a(v, false);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		// Back is always consumed here, so the system never finishes the activity on its own.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBack();
			return true;
		}
		return super.onKeyDown(keyCode, keyEvent);
	}

	@Override
	public void onBackClicked(View v) {
		handleBack();
	}

	private void handleBack() {
		// During a round, leaving is allowed only once some slot is won; otherwise the player is
		// told to select. The slots then go idle, the highlight restarts, and the slots gather and
		// spread again without turning face-down, because the target is not IDLE.
		if (inputVisible) {
			boolean visible = false;
			for (int i = 0; i < slots.length; i++) {
				if (slots[i].state == STATE_WON) {
					visible = true;
					break;
				}
			}
			if (!visible) {
				showMessage(R.string.loc_select);
				return;
			}
			highlightSlot(-1);

			for (int i = 0; i < 6; i++) {
				slots[i].setState(STATE_IDLE);
			}
			startSpinTimer();
			spinTo(STATE_WON);

			setInputVisible(false);
			return;
		}
		// Outside a round, back returns to the home screen.
		Intent intent = new Intent(this, HomeActivity2.class);
		HomeActivity2.openedFromLogin = false;
		finishToPrevious(transitions[4], transitions[1], intent);
	}

	private void updateCoinCount() {
		TextView tv = (TextView) LocScreen2.this.findViewById(R.id.count);
		tv.setText("" + coinCount);
	}

	@Override
	protected final void onCommand125(Command command) {
		applyResult(command);
	}

	/**
	 * A missing coin attribute resets the balance to 0, while missing push counts keep their old
	 * values. Returns true only when the reply carried exactly six slot children; with no children
	 * the slot arrays keep their previous contents.
	 */
	public static boolean applyResult(Command cmd) {
		Map<String, String> params = cmd.getParams();

		coinCount = GameUtils.parseIntOrDefault(AttrNames.getInstance()
						.getAttribute(params, 44), 0);

		pushCountA = GameUtils.parseIntOrDefault(AttrNames.getInstance()
				.getAttribute(params, 201), pushCountA);

		pushCountB = GameUtils.parseIntOrDefault(AttrNames.getInstance()
				.getAttribute(params, 202), pushCountB);

		int childrenCount = 0;
		Vector<Command> children = cmd.getChildren();
		if (children != null) {
			childrenCount = readSlots(cmd);
		}
		return childrenCount == 6;
	}

	/**
	 * Copies each child's amount (code 90) and name (code 81) in order into the slot arrays, which
	 * hold six, so at most six children are expected; returns how many were read.
	 */
	private static int readSlots(Command cmd) {
		int slotIndex = 0;
		for(Command slot: cmd.getChildren()){
			slotValues[slotIndex] = slot.getIntParamByCode(90);
			slotNames[slotIndex] = slot.getParamByCode(81);
			slotIndex++;
		}
		return slotIndex;
	}

	private void startSpinTimer() {
		stopSpinTimer();
		spinTimer = new SlotCycleTimer(this, tickIntervalMs);
		spinTimer.start();
	}

	private void stopSpinTimer() {
		if (spinTimer != null) {
			spinTimer.cancel();
			spinTimer = null;
		}
	}

	/**
	 * Returns the view's bounds in screen coordinates, or an empty rect at the origin when view is
	 * null.
	 */
	static public Rect recycleView(final View view) {
		Rect rt = new Rect();
		if (view != null) {
			int[] loc = new int[2];
			view.getLocationOnScreen(loc);
			rt.left = loc[0];
			rt.top = loc[1];
			rt.right = rt.left + view.getWidth();
			rt.bottom = rt.top + view.getHeight();
		}
		return rt;
	}

	final void showMessage(int res) {
		// Remembered so the message button can replay it; clearing the old animation restarts the
		// bounce even if one is still running.
		pendingMessage2 = res;
		TextView msg = (TextView) this.findViewById(R.id.msg);
		msg.setText(pendingMessage2);
		msg.clearAnimation();
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.msganim);
		anim.setInterpolator(new OvershootInterpolator2(this));
		msg.startAnimation(anim);
	}

	final void refreshSlots() {
		int i = 0;
		for (i = 0; i < 6; i++) {
			slots[i].showAmount(slotNames[i], slotValues[i]);
		}
	}

	/**
	 * Shows the focus frame on the slot at index only; any index outside 0 to 5, such as -1, hides
	 * it on all slots.
	 */
	final void highlightSlot(int index) {
		for (int i = 0; i < 6; i++) {
			LocItemView item = slots[i];
			item.focusView.setVisibility(index == i ? View.VISIBLE : View.INVISIBLE);
		}
	}

	final void onSlotClick(View v) {
		LocItemView slot = (LocItemView) v.getTag();
		// The coin check comes before the canSpin check, so an empty balance always shows its
		// message.
		if (coinCount <= 0) {
			showMessage(R.string.loc_empty);
			return;
		}
		if (!canSpin) {
			return;
		}
		canSpin = false;

		stopSpinTimer();

		// A face-down slot sends command 127 with its label and waits for the reply; an idle slot
		// starts a spin instead, like the spin button.
		if (slot.state == STATE_PICKED) {
			highlightSlot(slot.index);
			selectedSlot = slot;
			CommandSender.getInstance().sendWithFiller(127, new SlotRequestCallback(this, slot), true);
		} else if (slot.state == STATE_IDLE) {
			spinTo(STATE_IDLE);
		}
	}

	private void setInputVisible(boolean value) {
		this.inputVisible = value;
		// Visibility is inverted: true hides the balance and the buttons for the round, false
		// shows them.
		int visible = value ? View.INVISIBLE : View.VISIBLE;
		findViewById(R.id.loccount).setVisibility(visible);
		findViewById(R.id.mlog).setVisibility(visible);
		findViewById(R.id.slog).setVisibility(visible);
		findViewById(R.id.send).setVisibility(visible);
		findViewById(R.id.xinloc).setVisibility(visible);
		findViewById(R.id.hint).setVisibility(visible);
	}

	@Override
	protected final void onUnknownCommand(int action, Command command) {
		// Status defaults to 200 when the reply has no status attribute.
		int status = 200;
		Map<String, String> params = command.getParams();
		status = GameUtils.parseIntOrDefault(AttrNames.getInstance()
				.getAttribute(params, 1), status);

		// Balance and pending count are read before the status check, so they update even when the
		// reply reports an error; a 127 reply also asks for a fresh 125 state reply.
		switch (action) {
		case 127:
			coinCount = GameUtils.parseIntOrDefault(AttrNames.getInstance()
					.getAttribute(params, 44), coinCount);

			CommandSender.getInstance().sendWithFiller(125,
					null, false);
			updateCoinCount();
			
			break;
		case 128:
			pendingCount = GameUtils.parseIntOrDefault(AttrNames.getInstance().getAttribute(params, 44), pendingCount);
			
			break;
		default:
			break;
		}
		// check status
		if (status != 200) {
			String statusMessage = getMapValue(params, 2);
			showToast(statusMessage);
			return;
		}
		
		switch (action) {
		case 127:
			showMessage(R.string.loc_caumay);

			if (selectedSlot != null && inputVisible) {

				selectedSlot.root.clearAnimation();

				// The won name and amount come from the reply itself; readSlots then replaces all
				// six slot entries with the reply's children.
				String name = "" + command.getParamByCode(81);
				int amount = command.getIntParamByCode(90);
				readSlots(command);

				// random slot
				ArrayList<Integer> emptySlots = new ArrayList<Integer>();
				emptySlots.add(0);
				emptySlots.add(1);
				emptySlots.add(2);
				emptySlots.add(3);
				emptySlots.add(4);
				emptySlots.add(5);
				// remove(int) drops by position, which equals the value because the list holds 0
				// to 5 in order; choosing slot 2 leaves [0, 1, 3, 4, 5].
				emptySlots.remove(selectedSlot.index);

				Random r = new Random();
				// The entry whose name matches the win goes on the chosen slot, and each other
				// entry lands on a random slot not yet used; exactly one match lets five entries
				// fill the five remaining slots.
				for (int i = 0; i < 6; i++) {
					if (slotNames[i].equals(name)) {
						selectedSlot.showAmount(name, amount);
					} else {
						int emptyIndex = r.nextInt(emptySlots.size());
						int idx = emptySlots.get(emptyIndex);
						emptySlots.remove(emptyIndex);
						slots[idx].showAmount(slotNames[i], slotValues[i]);
					}
				}

				// end random
				selectedSlot.startAnimation(new FlipEndListener(this));
			}
			break;
		case 129:
			HistoryDialog info = new HistoryDialog(this, command, this);
			info.show(getSupportFragmentManager(), "");
			break;
		case 128:
			String statusMessage = getMapValue(params, 2);
			if (!TextUtils.isEmpty(statusMessage)) {
				Toast.makeText(this, statusMessage, Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Gathers all slots at the center in 300 ms and holds them there. Only slot 0's animation gets
	 * the end listener, since all six share one duration. targetValue is passed on to
	 * SpinEndListener, where IDLE turns the slots face-down.
	 */
	final void spinTo(int targetValue) {
		highlightSlot(-1);
		setInputVisible(true);
		for (int i = 0; i < 6; i++) {
			slots[i].setState(STATE_IDLE);

			final TranslateAnimation move = new TranslateAnimation(0,
					slotCenterX - slots[i].origin.x, 0, 0);
			move.setFillAfter(true);
			move.setFillBefore(true);
			move.setInterpolator(new AccelerateInterpolator());
			slots[i].root.clearAnimation();
			move.setDuration(300);

			slots[i].root.startAnimation(move);
		}

		slots[0].root.getAnimation().setAnimationListener(
				new SpinEndListener(this, targetValue));
	}
}
