/*
 * Lays out a poker-style table: one CardLayoutManager per seat with two cards each, plus a shared
 * row of cards that grows left to right. createViews fills seatPoints, and layoutSeats hands
 * seatPoints and the ChipTarget listener to every seat manager it builds. addCard appends to the
 * shared row held in cards. dealCardsToSeat places each seat's dealt cards from seatCardCounts.
 * finishRound folds every seat, empties the shared row and zeroes seatCardCounts for each slot.
 * onSeatReady, onSeatCardsAdded and onSeatCleared are empty hooks called along these paths, and
 * createCardSize, createCardView and getCardsPerSeat shape the cards.
 */
package org.brironor.layout;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.songbai.online.R;

import java.util.List;
import java.util.Vector;

import org.brironor.anim.FlipCallback;
import org.brironor.anim.PageCallback;
import org.brironor.anim.PageListener;
import org.brironor.anim.WidgetAnimationListener;
import org.brironor.model.Version;
import org.brironor.base.GameScreen;
import org.brironor.utils.GameUtils;
import org.brironor.widget.CardLayoutManager;
import org.brironor.widget.CardView;
import org.brironor.widget.ChipTarget;
import org.brironor.widget.RotationProvider;
import org.brironor.widget.SitGroup;

public class PokerLayout extends InGameLayout {

	/**
	 * Shared-row cards in the order added; its size picks the next slot in addCard, and
	 * finishRound empties it from the end.
	 */
	private Vector<CardView> cards = new Vector<CardView>();

	/**
	 * Given to each CardLayoutManager built in layoutSeats, so setListener must run before
	 * layoutSeats for the managers to get it.
	 */
	private ChipTarget listener;

	/**
	 * Keyed by seat index, filled in createViews and handed to every CardLayoutManager built in
	 * layoutSeats.
	 */
	protected SparseArray<Point> seatPoints = new SparseArray<Point>(9);
	
	/**
	 * Indexed by sg.seatState.getSeat(): the number of cards dealCardsToSeat has placed at that
	 * seat since the last finishRound. Seat numbers from 12 up would throw
	 * ArrayIndexOutOfBoundsException.
	 */
	protected int[] seatCardCounts = new int[12];
	
	/**
	 * Row width in card slots used only to centre the shared row in addCard; addCard places
	 * further cards past it without limit.
	 */
	private int maxCardsPerRow = 5;
	
	public PokerLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PokerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PokerLayout(Context context) {
		super(context);
	}

	/**
	 * For each locked card: a value in values goes through applyToCard with selected true, so a
	 * finished card flips to its back; any other value flips to its front. Unlocked cards are left
	 * as they are.
	 */
	private static void deselectUnmatched(List<Integer> values,
			List<CardView> cards) {
		for (CardView cv : cards) {
			if (cv.isLocked()) {
				if (values.contains(cv.getCardValue())) {
					applyToCard(values, cv, true);
				} else {
					cv.flipToFront();
				}
			}
		}
	}

	private static void applyToCards(List<Integer> values, List<CardView> cards,
			boolean selected) {
		for (CardView cv : cards) {
			applyToCard(values, cv, selected);
		}
	}

	/**
	 * Only finished cards change. With selected false every finished card flips to its back; with
	 * selected true only those whose value is in values do.
	 */
	private static void applyToCard(List<Integer> values, CardView cv,
			boolean selected) {
		if (cv.isFinished()) {
			int value = cv.getCardValue();
			if (!selected || values.contains(value)) {
				cv.flipToBack();
			}
		}
	}

	/**
	 * Folds all cards of the seat if the seat is open.
	 */
	public static void foldSeatCards(final SitGroup sg, FlipCallback callback) {
		// An empty seat, or one with no card manager, is skipped; callback goes to foldAll, which
		// may receive null.
		if (!sg.seatState.isEmpty()) {
			CardLayoutManager clm = sg.getSitMenu();
			if (clm != null) {
				clm.foldAll(callback);
			}
		}
	}
	
	/**
	 * Gives each card of the manager the back bitmap named "bc"; a null manager does nothing.
	 */
	public static void applyDefaultBack(CardLayoutManager cvm) {
		if (cvm != null) {
			for (CardView cv : cvm.cards) {
				cv.setBackBitmap(cv.getBitmapByName("bc"));
			}
		}
	}

	/**
	 * True only when the seat has a card manager and every card is locked; a manager with no cards
	 * gives true, no manager gives false.
	 */
	public static boolean allLocked(SitGroup sg) {
		CardLayoutManager clm = sg.getSitMenu();
		if (clm != null) {
			for (CardView cv : clm.cards) {
				if (!cv.isLocked()) {
					return false;
				}
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * First unlocked card in list order, or null when all are locked or the seat has no manager.
	 */
	public static CardView findFirstUnlocked(SitGroup sg) {
		CardLayoutManager clm = sg.getSitMenu();
		if (clm != null) {
			for (CardView cv : clm.cards) {
				if (!cv.isLocked()) {
					return cv;
				}
			}
			return null;
		} else {
			return null;
		}
	}

	public static void foldSeat(SitGroup sg) {
		foldSeatCards(sg, null);
	}

	/**
	 * Window y of the seat view, shifted down by 0.6 card heights for seat number 1 and up by a
	 * full card height for every other seat. Example: view at y 300, height 100: seat 1 gives 360,
	 * any other seat 200.
	 */
	protected int computeSeatY(SitGroup sg, int height) {
		Point dest = new Point();
		int[] intArray = new int[2];
		intArray[0] = 0;
		intArray[1] = 0;
		// getLocationInWindow gives window coordinates, which dealCardsToSeat then uses directly
		// as a topMargin.
		sg.sitView.getLocationInWindow(intArray);
		dest.x = intArray[0];
		dest.y = intArray[1];
		float y = dest.y
				+ height
				* ((sg.seatState.getSeat() == 1) ? .6f : -1f);
		return (int) y;
	}

	/**
	 * Cards overlap by half a width; the whole span is centred on the seat view's centre x.
	 * Example: width 80, two cards: offset 40, span 120, centre 500, so index 0 sits at 440 and
	 * index 1 at 480.
	 */
	protected int computeSeatX(SitGroup sg, int index, int width) {
		int offset = (int) (width / 2f);
		int totalWidth = offset * (getCardsPerSeat() - 1) + width;
		return (sg.sitView.getCenter().x - totalWidth / 2) + offset * index;
	}

	/**
	 * The main seat uses the card_resize dimensions, every other seat the pk_card ones.
	 */
	protected Point createCardSize(boolean isMainSeat) {
		return new Point(
				isMainSeat ? getDimensionPixels(R.dimen.card_resize_width)
						: getDimensionPixels(R.dimen.pk_card_width),
				isMainSeat ? getDimensionPixels(R.dimen.card_resize_height)
						: getDimensionPixels(R.dimen.pk_card_height));
	}

	protected RelativeLayout.LayoutParams createSeatParams(SitGroup sg, int cardIndex,
			int cardWidth, int cardHeight) {
		return null;
	}
	
	/**
	 * Each seat card is a PokerBackground bound to this layout and the room.
	 */
	protected CardView createCardView(GameScreen inRoom, SitGroup sg) {
		return new PokerBackground(this, inRoom);
	}
	
	/**
	 * Adds a card to the shared row, centred horizontally.
	 */
	public final CardView addCard(Version version, long delay, long duration, WidgetAnimationListener wal) {
		// Spacing equals the card width, so shared cards sit edge to edge. Example: long side 800,
		// card width 60: five slots span 300, firstCardX is 250, and the third card (cards.size()
		// 2) lands at 370.
		int cardSpacing = room.getCardWidth();
		int firstCardX = (room.getLongSide() - ((maxCardsPerRow - 1) * cardSpacing + room.getCardWidth())) / 2;
		CardView cv = getCardView(version);
		cv.setTag(version);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		rlp.width = room.getCardWidth();
		rlp.height = room.getCardHeight();
		rlp.topMargin = getDimensionPixels(R.dimen.layy181);
		// The slot comes from how many cards are already in the row, so each call takes the next
		// one to the right.
		rlp.leftMargin = cardSpacing * cards.size() + firstCardX;
		cv.setLayoutParams(rlp);
		cv.animateAppearNoRotation(delay, duration, wal);
		cards.add(cv);
		return cv;
	}

	/**
	 * Deals the next free card of the seat with an animation.
	 */
	public final CardView dealCard(SitGroup sg, Version version, long duration,
			String log, boolean shouldNotify, boolean notifyAtEnd,
			boolean faceDown, PageCallback pc) {
		// Takes the first card that is neither revealed nor locked; index counts the cards before
		// it and tells createDealAnimation which position to animate to. When every card is used,
		// found stays null and nothing happens.
		Vector<CardView> cards = sg.getSitMenu().cards;
		int index = 0;
		CardView found = null;
		for (CardView cv : cards) {
			if (!cv.isRevealed() && !cv.isLocked()) {
				found = cv;
				break;
			}
			index++;
		}
		if (found != null) {
			found.setTag(version);
			// The card is shown face up only when not faceDown and gameType is not 4; otherwise
			// setCard gives it its value without showing it. An unstable version only refreshes
			// visibility and sets no value.
			boolean needsShowCard = !faceDown && seat.gameType != 4;
			if (version.isStable()) {
				if (needsShowCard) {
					found.showCard(seat.gameType, version.getMajor());
				} else {
					found.setCard(seat.gameType, version.getMajor());
				}
			} else {
				found.refreshVisibility();
			}
			Animation anim = null;
			if (sg.getSitMenu() != null) {
				anim = sg
						.getSitMenu().createDealAnimation(sg, index, duration);
			}
			if (anim != null) {
				// pc hears onPageShown as the deal starts; PokerDealEndListener gets notifyAtEnd,
				// log and pc for the end. With no animation neither happens.
				if (shouldNotify && pc != null) {
					pc.onPageShown();
				}
				anim.setDuration(duration);
				anim.setAnimationListener(new PokerDealEndListener(this, needsShowCard, version,
						found, sg, notifyAtEnd, log, pc));
				found.startAnimation(anim);
			}
		}
		return found;
	}

	/**
	 * A deal to the seat has ended; the deal's text, when there is one, is shown at the seat.
	 */
	public final void onDealFinished(SitGroup sg, String text) {
		// Nothing is shown for a null seat or null or empty text.
		if (sg != null && !TextUtils.isEmpty(text)) {
			room.topLayout.showDefaultText(sg, text);
		}
	}

	/**
	 * Called after a seat's manager is built and before its cards are added; empty here.
	 */
	protected void onSeatReady(int cardIndex, CardLayoutManager cvm) {

	}

	/**
	 * Folds every seat, clears the shared cards and resets the per-seat card
	 * counts.
	 */
	public final void finishRound(PageCallback pc, PageListener pl) {
		// Every slot's cards are folded first, with no callback.
		SparseArray<SitGroup> groupMap = seat.getSlots();
		for (int i = 0, len = groupMap.size(); i < len; i++) {
			SitGroup sg = groupMap.get(groupMap.keyAt(i));
			foldSeatCards(sg, null);
		}
		Vector<CardView> cards = this.cards;
		int index = 0;
		int cards_size = 0;
		// Counts only the cards that will animate, so the last-card flag can be set.
		for (CardView c : cards) {
			if (c.isRevealed() && c.isLocked()) {
				cards_size++;
			}
		}
		boolean shouldPause = pc != null;
		// Cards come off the end, so the last shared card animates first, with starts 150 ms
		// apart. Cards that are not both revealed and locked are reset at once and not counted in
		// cards_size, so the "last" flag falls on the last animated card. Without pc, every card
		// is reset with no animation.
		while (!cards.isEmpty()) {
			CardView cv = cards.remove(cards.size() - 1);
			if (shouldPause) {
				if (cv.isRevealed() && cv.isLocked()) {
					// Example: three animated cards start at 0, 150 and 300 ms, each taking 400
					// ms; the first listener gets true for index 0 and the third gets true for the
					// last card.
					cv.animateFlipWithRotation(index * 150, 400, false,
							new PokerSequenceListener(this, index == 0, pl,
									shouldPause, pc, index == cards_size - 1));
					index++;
				} else {
					cv.reset();
				}
			} else {
				cv.reset();
			}
		}
		// Zeroing each count makes the next dealCardsToSeat start again from the leftmost slot.
		SparseArray<SitGroup> seatMap = seat.getSlots();
		for (int i = 0, len = seatMap.size(); i < len; i++) {
			SitGroup sg = seatMap.get(seatMap.keyAt(i));
			seatCardCounts[sg.seatState.getSeat()] = 0;
			onSeatCleared(sg);
		}
	}

	public final void setListener(ChipTarget listener) {
		this.listener = listener;
	}

	/**
	 * Called for each slot after its card count is zeroed in finishRound; empty here.
	 */
	protected void onSeatCleared(SitGroup sg) {

	}

	/**
	 * A null or empty string does nothing. Values come from GameUtils.parseIntList. In every
	 * occupied seat, finished cards flip to their backs: all of them at seats other than sg, only
	 * matching ones at sg. The shared row then gets the same matching pass, and its locked cards
	 * go through deselectUnmatched.
	 */
	public final void selectMatchingCards(SitGroup sg, String cards) {
		if (!TextUtils.isEmpty(cards)) {
			List<Integer> values = GameUtils.parseIntList(cards);
			SparseArray<SitGroup> groupMap = seat.getSlots();
			for (int i = 0, len = groupMap.size(); i < len; i++) {
				SitGroup dsg = groupMap.get(groupMap.keyAt(i));
				if (!dsg.seatState.isEmpty()) {
					CardLayoutManager clm = dsg.getSitMenu();
					if (clm != null) {
						applyToCards(values, clm.cards, sg == dsg);
						applyToCards(values, clm.cards, sg == dsg);
					}
				}
			}
			applyToCards(values, this.cards, true);
			deselectUnmatched(values, this.cards);
			// The fallback applies only from here on; in the loop above a null sg matched no seat,
			// so every seat took the unselected path.
			if (sg == null) {
				sg = seat.getSitGroup();
			}
			if (sg != null) {
				CardLayoutManager clm = sg.getSitMenu();
				if (clm != null) {
					deselectUnmatched(values, clm.cards);
					deselectUnmatched(values, clm.cards);
				}
			}
		}
	}

	/**
	 * Folds the seat first, then for each version tags the seat's i-th card and places a new card
	 * view next to the seat. The seat's manager needs at least versions.size() cards, or get
	 * throws. Each card is flipped with true for other players and false for the local player. The
	 * listener flags the first and last card, and each card is added to sg.seats.
	 */
	public final void dealCardsToSeat(SitGroup sg, List<Version> versions,
			String log, final PageCallback callback) {
		foldSeatCards(sg, null);
		int versionCount = versions.size();
		boolean lastTime = false;
		String msg = "size: " + versionCount;
		for (int i = 0; i < versionCount; i++) {
			boolean firstTime = i == 0;
			lastTime = i == versionCount - 1;
			PokerTransitionListener clt = new PokerTransitionListener(this, firstTime, callback,
					lastTime, sg, log);
			Version version = versions.get(i);
			sg.getSitMenu().cards.get(i).setTag(version);
			CardView card = getCardView(version);
			card.setTag(version);
			int width = room.getCardWidth();
			int height = room.getCardHeight();
			int y = computeSeatY(sg, height);
			// The slot comes from seatCardCounts and is incremented just below, so later calls
			// keep stepping right by half a card width until finishRound resets it.
			int x = computeSeatX(sg, seatCardCounts[sg.seatState.getSeat()], width);
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(width, height);
			rlp.topMargin = y;
			rlp.leftMargin = x;
			if (sg != null) {
				card.setLayoutParams(rlp);
				seatCardCounts[sg.seatState.getSeat()]++;
			}
			card.flipWithListener(!sg.seatState.isLocalPlayer(), clt);
			sg.seats.add(card);
		}
	}

	@Override
	public final boolean onCardTouch(View v, MotionEvent event) {
		return false;
	}
	
	public void shakeCards(SitGroup sg) {
		// Only the local player's cards shake. Each gets a rotate that holds its current rotation,
		// pivoted at its bottom-left, combined with a 2 px translate reversing every 80 ms.
		// Starting an animation replaces the view's current one, so the rotate keeps the card's
		// angle. Start offsets step 5 ms per card.
		if (sg.seatState.isLocalPlayer()) {
			CardLayoutManager clm = sg.getSitMenu();
			int index = 0;
			for (CardView cv : clm.cards) {
				TranslateAnimation transAnim = new TranslateAnimation(0f, 2f, 0f, 2f);
				transAnim.setRepeatMode(Animation.REVERSE);
				transAnim.setRepeatCount(Animation.INFINITE);
				transAnim.setDuration(80);
				float rotation = cv.getCardRotation();
				RotateAnimation anim = new RotateAnimation(rotation, rotation, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
				AnimationSet set = new AnimationSet(true);
				set.addAnimation(anim);
				set.setStartOffset(index * 5);
				set.addAnimation(transAnim);
				cv.startAnimation(set);
				index++;
			}
		}
	}
	
	/**
	 * Called after all of a seat's cards are added; empty here.
	 */
	protected void onSeatCardsAdded(int cardIndex, CardLayoutManager cvm) {
		
	}

	@Override
	public final void createViews() {
		super.createViews();
		seatPoints.put(0, new Point(getDimensionPixels(R.dimen.layx440), getDimensionPixels(R.dimen.layy346)));
		seatPoints.put(11, new Point(getDimensionPixels(R.dimen.layx538), getDimensionPixels(R.dimen.layy385)));
		seatPoints.put(10, new Point(getDimensionPixels(R.dimen.layx235), getDimensionPixels(R.dimen.layy385)));
		seatPoints.put(7, new Point(getDimensionPixels(R.dimen.layx740), getDimensionPixels(R.dimen.layy280)));
		seatPoints.put(5, new Point(getDimensionPixels(R.dimen.layx17), getDimensionPixels(R.dimen.layy280)));
		seatPoints.put(6, new Point(getDimensionPixels(R.dimen.layx17), getDimensionPixels(R.dimen.layy138)));
		seatPoints.put(4, new Point(getDimensionPixels(R.dimen.layx740), getDimensionPixels(R.dimen.layy138)));
		seatPoints.put(9, new Point(getDimensionPixels(R.dimen.layx590), getDimensionPixels(R.dimen.layy84)));
		seatPoints.put(8, new Point(getDimensionPixels(R.dimen.layx180), getDimensionPixels(R.dimen.layy84)));
		seatPoints.put(1, new Point(getDimensionPixels(R.dimen.layx340), getDimensionPixels(R.dimen.layy82)));
	}
	
	/**
	 * A zero-duration rotate from and to each visible card's own rotation, with fillAfter, shows
	 * and holds the card at that angle around its bottom-left corner.
	 */
	public void clearRotations(SitGroup sitGroup) {
		CardLayoutManager sitMenu = sitGroup.getSitMenu();
		for (CardView cv : sitMenu.cards) {
			if (cv.getVisibility() == View.VISIBLE) {
				RotateAnimation ra = new RotateAnimation(cv.getCardRotation(), cv.getCardRotation(), Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
				ra.setFillAfter(true);
				ra.setDuration(0);
				cv.startAnimation(ra);
			}
		}
	}
	
	/**
	 * Used both for how many cards layoutSeats adds and for the span in computeSeatX.
	 */
	protected int getCardsPerSeat() {
		return 2;
	}

	/**
	 * A new provider per call, so each seat manager in layoutSeats gets its own.
	 */
	protected RotationProvider createCardHelper() {
		return new PokerRotationProvider(this);
	}
	
	/**
	 * Landscape has seats 0 and 1; otherwise seat 0 plus 4 to 11. Seat 0 is the main seat with
	 * larger cards.
	 */
	protected int[] getSeatIndexes() {
		return isLandscape() ? new int[] { 0, 1 } : new int[] { 0, 4, 5, 6, 7, 8, 9, 10, 11 };
	}

	/**
	 * Sets up one card layout per seat and fills it with the seat's cards.
	 */
	public final void layoutSeats() {
		for (int index: this.getSeatIndexes()) {
			// Index 0 marks the main seat for createCardSize.
			boolean main = index == 0;
			SitGroup sg = seat.getSlot(index);
			CardLayoutManager cvm = new CardLayoutManager(getContext(), this,
					sg, listener, isLandscape(), seatPoints, createCardHelper());
			onSeatReady(index, cvm);
			for (int i = 0; i < getCardsPerSeat(); i++) {
				CardView card = createCardView(room, sg);
				Point cardSize = createCardSize(main);
				// cvm.cards.size() before the add is the new card's position within the seat.
				cvm.addCard(card, cardSize.x, cardSize.y, createSeatParams(sg, cvm.cards.size(), cardSize.x, cardSize.y));
			}
			onSeatCardsAdded(index, cvm);
		}
	}

}
