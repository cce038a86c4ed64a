/*
 * Runs the poker table on top of GameScreen. Server commands arrive as parameter maps, read with
 * getMapValue and numeric keys. The bet and money handlers update seat or dealer state first, then
 * start an animation on the PokerLayout from hideTopLayout or on the ChipLayer. Each animation
 * gets one of the small callback objects in this package, which play sounds and call the static
 * pauseCommands and resumeCommands around the motion. restoreSeats creates dealer, so handlers
 * that use it depend on that call having run.
 */
package org.brironor.root;

import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.songbai.online.R;

import org.brironor.anim.FlipCallback;
import org.brironor.anim.PageCallback;
import org.brironor.base.Application;
import org.brironor.base.GameScreen;
import org.brironor.command.CommandSender;
import org.brironor.handler.card.Command;
import org.brironor.layout.ChipLayer;
import org.brironor.layout.InGameLayout;
import org.brironor.layout.PokerLayout;
import org.brironor.model.ChargeOptionList;
import org.brironor.model.Section;
import org.brironor.model.SectionList;
import org.brironor.model.Version;
import org.brironor.sound.SoundManager;
import org.brironor.utils.GameUtils;
import org.brironor.widget.ChipTarget;
import org.brironor.widget.CoinCounter;
import org.brironor.widget.GaugeBar;
import org.brironor.widget.SitGroup;

public class PokerScreen2 extends GameScreen {
	 
	/**
	 * Null-checked at each use. Key 57 in onBetTouched shows it, and dismissProgress hides it.
	 */
	private GaugeBar gaugeBar;

	/**
	 * Null until restoreSeats builds it from the dealer header and body views.
	 */
	protected ChipTarget dealer;

	private ChipLayer chipLayer;

	@Override
	protected int getLayoutId() {
		return R.layout.poker_screen;
	}

	@Override
	protected final void initialize(final Bundle savedInstanceState) {
		super.initialize(savedInstanceState);

		chipLayer = (ChipLayer) findViewById(R.id.chip_layer);
		gaugeBar = (GaugeBar) findViewById(R.id.gaugebar);
		attachLayout(chipLayer);
	}

	@Override
	protected final void onPayloadNotice(final String cards,
			final Map<String, String> params) {
		// The card list is comma separated. Each piece becomes a Version through GameUtils.toInt
		// with 0 as its default.
		final String[] values = cards.split(",");
		final int length = values.length;
		final Version[] list = new Version[length];

		for (int i = 0; i < length; i++) {
			list[i] = new Version(GameUtils.toInt(values[i], 0));
			list[i].setStable();
			list[i].setBeta();
		}

		final String betTitle = getMapValue(params, 152);
		// Delay 0 makes showCards pass showBet false, so these cards play no flip sound and no
		// command pause.
		showCards(GameUtils.toList(list), 0L, betTitle);
	}

	@Override
	public final void showNotice(final Command cmd) {
		super.showNotice(cmd);

		final Map<String, String> params = cmd.getParams();

		// Key 35 names the acting seat and key 90 holds its bet. With no bet value, nothing beyond
		// the base notice happens.
		final String username = getMapValue(params, 35);
		final SitGroup seat = cardHelper.getSlotByKey(username);
		final String chipsBet = getMapValue(params, 90);

		if (!TextUtils.isEmpty(chipsBet)) {
			final long bet = Long.parseLong(chipsBet);

			// A zero bet is a check: it only plays the check sound, and only for the local player.
			if (bet == 0) {
				if (seat.seatState.isLocalPlayer())
					SoundManager.playPlayerCheck();
			} else {
				final String coinStr = getMapValue(params, 150);
				final int coinType = !TextUtils.isEmpty(coinStr) ? Integer
						.parseInt(coinStr)
						: 0;

				// Money leaves the seat and the bet joins the chips in front of it before the
				// flight starts. A seat with 100 chips betting 50 ends with 150, which
				// ChipMoveCallback then shows midway.
				seat.addChips(-bet, true);
				seat.setChips(seat.seatState.getChips() + bet);

				final CoinCounter hud = seat.hud;

				// Chips fly from just up and left of the seat's center to its counter, with
				// duration 0.
				hud.flyTo(chipPosition(seat), hud.getPosition(), 0,
						new ChipMoveCallback(this, hud, seat, coinType, bet));
			}
		}
	}

	@Override
	protected void onSeatChanged(final SitGroup group) {
		super.onSeatChanged(group);

		// Only the local player's seat change hides the gauge bar and clears rotations for that
		// seat.
		if (group.seatState.isLocalPlayer()) {
			dismissProgress();
			hideTopLayout().clearRotations(group);
		}
	}

	private void dismissProgress() {
		if (gaugeBar != null) {
			if (gaugeBar.isShowing())
				gaugeBar.setVisibility(View.GONE);
		}
	}

	@Override
	protected final void showSeatHint(final SitGroup group,
			final int textColor, final String text) {
		// Colour 1 also shows the base hint. Any non-empty text becomes the seat's status text,
		// whatever the colour.
		if (textColor == 1)
			super.showSeatHint(group, textColor, text);

		if (!TextUtils.isEmpty(text))
			group.setStatusText(true, text);
	}

	@Override
	protected final void dealGroup(SitGroup group,
			SectionList priority, Map<String, String> params,
			PageCallback callback) {

		final PokerLayout layout = hideTopLayout();
		// Only the cards of the entry with id 0 go to the seat, with key 152 as the bet title.
		final List<Version> cardList = findEntryById(priority, 0)
				.getCards();

		String betTitle = getMapValue(params, 152);

		// The wrapper plays the flip sound on show even when the caller gives no callback.
		layout.dealCardsToSeat(group, cardList, betTitle,
				new ForwardingCallback(this, callback));
	}

	@Override
	protected final void dealCards(SitGroup group, List<Version> cards,
			long delay, Map<String, String> params,
			boolean isToltal) {
		final String betTitle = getMapValue(params, 152);
		// A null group means table cards, which go through showCards instead of a seat.
		if (group != null) {
			final int cardCount = cards.size();
			final boolean hasDelay = delay > 0;

			int page = 0;
			boolean showSeat = false;

			// page counts from 1. Only the first card gets showBet and only the last gets
			// showSeat. With 3 cards, page 1 is (true, false), page 2 is (false, false) and page 3
			// is (false, true); a single card gets both.
			for(Version card : cards){
				page++;
				showSeat = cardCount == page;
				final boolean showBet = page == 1;

				final PokerLayout pokerLayout = hideTopLayout();
			

				PageCallback flipCallback = null;

				// Total deals pass no callback, so they get no command pause and no deal sound.
				if (!isToltal)
					flipCallback = new ConditionalCallback(this, hasDelay);

				pokerLayout.dealCard(group, card, delay, betTitle,
						showBet, showSeat, isToltal, flipCallback);
			}
		} else
			showCards(cards, delay, betTitle);

	}

	/**
	 * Each table card gets its own AnimationCallback, flagged by index as first or last and by the
	 * delay as delayed. Delay 0 therefore means no flip sound and no pause.
	 */
	private void showCards(final List<Version> cards,
			long delay, final String betTitle) {

		final int cardCount = cards.size();

		boolean showBet = delay > 0;
		Iterator i = cards.iterator();
		int index =0;
		while(i.hasNext()){
			Version card = (Version) i.next();
			AnimationCallback animationCallback = new AnimationCallback(this,
					index == 0, showBet,
					cardCount - 1 == index, betTitle);
			PokerLayout pokerLayout = hideTopLayout();
			// Cards are staggered 200 apart: indexes 0, 1 and 2 get 200, 400 and 600.
			int position = (index + 1) * 200;
			pokerLayout.addCard(card, position, delay, animationCallback);
			index++;
		}
	}

	@Override
	protected void dealAndArrange(final SitGroup group,
			final SectionList priority,
			final Map<String, String> params) {
		// Only the entry with id 0 is dealt, and nothing happens when it is missing.
		Section team = findEntryById(priority, 0);
		if (team != null) {
			dealEntry(group, team, 0, params, true);
		}
	}

	@Override
	protected void onSeatData(final SitGroup group,
			final Map<String, String> params) {
		super.onSeatData(group, params);
		// The gauge is fed only for the local player, and only when key 158 carries buy options.
		// Progress (key 142) and time (key 114) default to 0 when absent.
		if (group != null && group.seatState.isLocalPlayer()) {
			final String buy = getMapValue(params, 158);

			if (!TextUtils.isEmpty(buy)) {
				final ChargeOptionList buyOptions = new ChargeOptionList();
				buyOptions.parse(buy);

				String prog = getMapValue(params, 142);
				String gameTime = getMapValue(params, 114);

				long progress = (!TextUtils.isEmpty(prog)) ? GameUtils
						.parseLongOrDefault(prog) : 0;
				long gametime = (!TextUtils.isEmpty(gameTime)) ? GameUtils
						.parseLongOrDefault(gameTime) : 0;
				if (gaugeBar != null)
					gaugeBar.setValues(
							progress, gametime, buyOptions);
			}
		}
	}

	/**
	 * Used instead of a flight when a seat has no chips. The callback's end and start run at once,
	 * in that order, and its middle runs on uiHandler after the delay. For DealerMoveCallback,
	 * this pauses commands now and resumes them after the delay.
	 */
	private void runAfterDelay(final long delay,
			final FlipCallback viewFlipCallback) {
		viewFlipCallback.onFlipEnd();
		viewFlipCallback.onFlipStart();

		uiHandler.postDelayed(new DelayedRunnable(this, viewFlipCallback), delay);
	}

	/**
	 * Hides nothing: it returns inGameLayout cast to PokerLayout.
	 */
	public PokerLayout hideTopLayout() {
		return (PokerLayout) inGameLayout;
	}

	/**
	 * The page callback may be null. PokerCallback pauses commands while the round page is open.
	 */
	private void setCallback(final PageCallback pageCallback) {
		final PokerLayout pokerLayout = hideTopLayout();
		pokerLayout.finishRound(pageCallback, new PokerCallback(this));
	}

	/**
	 * True exactly when the card helper reports one free slot. restoreSeats passes it to both the
	 * dealer and the chip layer.
	 */
	private boolean resumeGame() {
		return getCardHelper().freeSlots == 1;
	}

	/**
	 * Reached from a lock in onResultInfo and whenever the game turns off.
	 */
	protected final void leaveTable() {
		setCallback(new ClosingCallback(this));
	}

	@Override
	public InGameLayout getGameLayout() {
		return hideTopLayout();
	}

	@Override
	protected final void restoreSeats(final Bundle savedInstanceState) {
		super.restoreSeats(savedInstanceState);

		// The dealer is built after the base seats are restored. It is registered as the layout's
		// listener before the seats are laid out and their chips are set on the chip layer.
		this.dealer = new ChipTarget(
				findViewById(R.id.dealer_header),
				findViewById(R.id.dealer_body),
				resumeGame());

		hideTopLayout().setListener(dealer);
		hideTopLayout().layoutSeats();

		final SparseArray<SitGroup> sits = cardHelper.getSlots();
		final int count = sits.size();

		// The SparseArray is walked by position, and keyAt maps each position to its seat key.
		for (Integer index = 0; index < count; index++) {

			final SitGroup sit = sits.get(sits.keyAt(index));
			chipLayer.setChipsForPlayer(sit);
		}

		chipLayer.setChipTarget(dealer, resumeGame());
	}

	/**
	 * Shifts the seat view's center up and left by layx10, so center (300, 400) with layx10 at 20
	 * gives (280, 380).
	 */
	private Point chipPosition(final SitGroup seat) {
		final Point pos = seat.sitView.getCenter();

		return new Point(pos.x - getDimen(R.dimen.layx10),
				pos.y - getDimen(R.dimen.layx10));
	}

	@Override
	public final void onMoneyTransfer(final Command cmd) {
		// Keys 124 and 71 pick the branch: dealer pays a seat, all seats pay the dealer, one seat
		// pays the dealer, or base handling. Key 150 gives the type and key 63 the duration, both
		// 0 when absent.
		final Map<String, String> params = cmd.getParams();
		final String action1 = getMapValue(params, 124);
		final String action2 = getMapValue(params, 71);
		final String with = getMapValue(params, 150);
		final int withType = !TextUtils.isEmpty(with) ? Integer
				.parseInt(with) : 0;
		final String dur = getMapValue(params, 63);
		final long duration = (!TextUtils.isEmpty(dur)) ? GameUtils
				.parseLongOrDefault(dur) : 0;
		// The dealer pays the seat named by key 71. The seat gets the key 73 amount as money and
		// the dealer's base becomes key 72, both before chips fly from the dealer to the seat.
		if ("dealer".equals(action1)) {
			final String strBet = getMapValue(params, 72);
			final String strMyBet = getMapValue(params, 73);
			final long bet = !TextUtils.isEmpty(strBet) ? Long
					.parseLong(strBet) : 0;
			final long myBet = !TextUtils.isEmpty(strMyBet) ? Long
					.parseLong(strMyBet) : 0;

			final SitGroup player = cardHelper.getSlotByKey(action2);
			final ChipTarget chipTarget = dealer;

			player.addChips(myBet, false);
			chipTarget.setBaseAmount(bet, false);

			final CoinCounter hud = player.hud;

			hud.flyTo(chipTarget.getCenter(),
					chipPosition(player),
					duration, new DealerUpdateCallback(this, chipTarget,
							player, withType, bet));
		} else if ("all".equals(action1) && "dealer".equals(action2)) {
			final String strWinningAmount = getMapValue(params, 73);
			final long winningAmount = GameUtils
					.parseLongOrDefault(strWinningAmount);
			final ChipTarget chipTarget = dealer;
			final List<SitGroup> seats = new ArrayList<>();

			final SparseArray<SitGroup> sits = cardHelper.getSlots();
			final int count = sits.size();

			for (Integer index = 0; index < count; index++) {

				final SitGroup seat = sits
						.get(sits.keyAt(index));

				if (!seat.seatState.isEmpty())
					seats.add(seat);
			}

			final int seatCount = seats.size();
			final boolean hasAmount = winningAmount > 0;

			// The second flag is true only when no seat is occupied.
			chipTarget.setBaseAmount(winningAmount, seatCount == 0);

			for (int i = 0; i < seatCount; i++) {
				final SitGroup player = seats.get(i);

				// first and last come from the position in the occupied list, so a lone seat is
				// both. With seats holding 0, 50 and 20 chips, index 0 is empty and uses
				// runAfterDelay, while the other two fly to the dealer.
				final boolean last = (i == seatCount - 1);
				final boolean first = (i == 0);
				final boolean empty = player.seatState.getChips() == 0;

				final CoinCounter chipHud = player.hud;
				final FlipCallback viewFlipCallback = new DealerBetCallback(
						this, chipTarget, player,
						chipHud, empty, last,
						withType, winningAmount, hasAmount, first);

				if (empty)
					runAfterDelay(duration, viewFlipCallback);
				else
					chipHud.flyTo(chipHud.getPosition(),
							chipTarget.getCenter(),
							duration, viewFlipCallback);
			}
		} else if (!TextUtils.isEmpty(action1) && "dealer".equals(action2)) {
			final String strWinningAmount = getMapValue(params, 73);
			final long winningAmount = GameUtils
					.parseLongOrDefault(strWinningAmount);

			final SitGroup player = cardHelper.getSlotByKey(action1);
			final ChipTarget chipTarget = dealer;
			final boolean hasAmount = winningAmount > 0;

			chipTarget.setBaseAmount(winningAmount, false);

			final boolean empty = player.seatState.getChips() == 0;
			final FlipCallback viewFlipCallback = new DealerMoveCallback(this,
					player, chipTarget, withType,
					winningAmount, hasAmount);

			if (empty)
				runAfterDelay(duration, viewFlipCallback);
			else
				player.hud.flyTo(player.hud
						.getPosition(), chipTarget.getCenter(),
						duration, viewFlipCallback);
		} else {
			super.onMoneyTransfer(cmd);
		}
	}

	@Override
	public final void onSlotRemoved(final SitGroup group) {
		super.onSlotRemoved(group);
		// Chips are cleared before the seat's cards fold with no callback.
		chipLayer.clearChips(group);

		final PokerLayout layout = hideTopLayout();
		PokerLayout.foldSeatCards(group, (FlipCallback) null);
	}

	@Override
	public final void onDefaultAction(final Command cmd) {
		super.onDefaultAction(cmd);

		final SitGroup seat = cardHelper.findByCommand(cmd);
		final String info = getMapValue(cmd.getParams(), 140);

		// The folding seat loses its score, is re-enabled and shows key 140 as its status.
		seat.setScore(0);
		seat.setSitEnabled(true);
		seat.setStatusText(true, info);

		// Only other players' cards fold visibly, with RunCallback resuming commands midway. The
		// fold sound plays for every seat.
		if (!seat.seatState.isLocalPlayer()) {
			final PokerLayout layout = hideTopLayout();
			PokerLayout.foldSeatCards(seat, new RunCallback(this));
		}

		SoundManager.playPlayerFold();
	}

	@Override
	protected final void onSeatJoined(final SitGroup group) {
		// Seats with status 0 get the default back on their seat menu.
		if (group.seatState.getStatus() == 0) {
			final PokerLayout layout = hideTopLayout();
			PokerLayout.applyDefaultBack(group.getSitMenu());
		}
	}

	@Override
	protected final void updateTurnMarks(final boolean show) {
	}

	protected final void onSeatLeave(final SitGroup group) {
		final PokerLayout layout = hideTopLayout();
		PokerLayout.foldSeat(group);
	}

	@Override
	protected final void onInGameNotice(final Command cmd) {
		// Shown through showCommandMessage with false, as onNoticeMessage does.
		this.showCommandMessage(cmd, false);
		return;
	}

	@Override
	protected final void clearTurnMark(final SitGroup seat) {
	}

	@Override
	protected final void onNoticeMessage(final Command cmd) {
		this.showCommandMessage(cmd, false);
		return;
	}

	@Override
	protected final void onResultInfo(final Command command) {
		final Map<String, String> params = command.getParams();
		final String lock = getMapValue(params, 144);
		final String refresh = getMapValue(params, 145);
		final String strDelay = getMapValue(params, 63);
		final long delay = !TextUtils.isEmpty(strDelay) ? GameUtils
				.parseLongOrDefault(strDelay) : 0;
		// Key 144 asks to leave and key 145 to refresh timers; each counts only when it parses to
		// 1. Key 63 is the delay.
		final boolean hasLock = !TextUtils.isEmpty(lock)
				&& GameUtils.parseIntOrMin(lock) == 1;
		final boolean hasRefresh = !TextUtils.isEmpty(refresh)
				&& GameUtils.parseIntOrMin(refresh) == 1;

		// Without a delay, both run at once with leaving first. With a delay, the application is
		// paused and DeferredRunnable does the same in the same order on uiHandler2, then resumes
		// commands.
		if (delay <= 0) {
			if (hasLock)
				leaveTable();

			if (hasRefresh)
				refreshSeatTimers();
		} else {
			final Application app = Application.getInstance();
			app.pause();

			uiHandler2.postDelayed(new DeferredRunnable(this, hasLock,
					hasRefresh), delay);
		}
	}

	@Override
	public final void onPlayerWon(final Command cmd) {
		final SitGroup seat = cardHelper.findByCommand(cmd);

		// Chips move only when the command maps to a seat.
		if (seat != null)
			chipLayer.moveChipsToPosition(seat);

		return;
	}

	@Override
	public boolean onBetTouched(final View messageView,
			final int keyCode, final String cdnStr) {
		boolean handled = false;

		// Without a config, the key is not handled and nothing is sent.
		if (cardHelper.getConfig() == null)
			return false;

		final String cdn = sendClearTask(cdnStr);

		switch (keyCode) {
		// toggles the gauge bar, or submits its value when it is showing
		case 57:
			// Key 57 toggles. The first press shows the gauge. The next press sends its value as a
			// raise with the cleared cdn, clears again and hides the gauge, and only that press
			// counts as handled.
			final boolean gaugeOn = gaugeBar != null && gaugeBar.isShowing();

			if (gaugeOn) {
				final long time = gaugeBar != null ? gaugeBar.getValue() : 0;
				CommandSender.getInstance().raise(time, cdn);
				sendClearTask(cdn);
				
				dismissProgress();
				handled = true;
			} else if (gaugeBar != null)
				gaugeBar.setVisibility(View.VISIBLE);
			break;
		default:
			handled = super.onBetTouched(messageView, keyCode, cdnStr);
		}

		return handled;
	}

	@Override
	public final void onStateChanged(final boolean gameOn) {
		super.onStateChanged(gameOn);

		// Game on ends the round with no page callback, and game off goes through leaveTable.
		// Either way the dealer is hidden on the chip layer and in its own view.
		if (gameOn)
			setCallback((PageCallback) null);
		else
			leaveTable();

		if (chipLayer != null)
			chipLayer.hideDealer();

		if (dealer != null)
			dealer.hide();
	}

	@Override
	protected final void onResumeFlow(final boolean gameOn,
			final String played) {
		super.onResumeFlow(gameOn, played);

		// Ends the round the same way as onStateChanged for each value of gameOn.
		if (gameOn) {
			final String resetIngameLayout = "resetIngameLayout " + played;
			setCallback((PageCallback) null);
		} else {
			final String resetIngameLayout2 = "resetIngameLayout 2 " + played;
			leaveTable();
		}
	}

	@Override
	public final void openGameScreen(final Command command) {
		super.openGameScreen(command);

		if (dealer != null) {
			// The dealer shows the config's time left, and only when it is positive.
			final long timeleft = cardHelper.getConfig().getTimeLeft();
			if (timeleft > 0) {
				dealer.setAmount(timeleft, true);
				dealer.show();
			}
		}
	}

	@Override
	protected final void resetSeats() {
		super.resetSeats();
	}

	@Override
	protected final void cloneSeatView(final SitGroup seat) {
	}

	@Override
	public final boolean isSupported(final int msg) {
		// Every message id is reported as supported.
		return true;
	}
}
