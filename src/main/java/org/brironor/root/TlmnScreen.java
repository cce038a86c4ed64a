/*
 * Game screen for a card game in which the local player plays a chosen set of cards or passes.
 * maybeShowMenu checks the flipped cards against the hand's pending checker, moves the accepted
 * ones into group 2 with an animation, sends them and sets pendingRefresh. The next deal to the
 * local player compares the server's cards with the undo group and restores the hand only on a
 * mismatch, while seat info for the local player restores it outright. Seat and table resets clear
 * the flag. resumeGame casts inGameLayout to VnThirteenLayout, so the layout must be one.
 */
package org.brironor.root;

import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import com.songbai.online.R;

import org.brironor.base.GameScreen;
import org.brironor.registry.IdLookup;
import org.brironor.handler.card.CardFilter;
import org.brironor.handler.card.Command;
import org.brironor.layout.InGameLayout;
import org.brironor.layout.VnThirteenLayout;
import org.brironor.model.ItemGroup;
import org.brironor.model.CardPatternChecker;
import org.brironor.model.SectionList;
import org.brironor.model.Version;
import org.brironor.command.CommandSender;
import org.brironor.utils.dialog.DialogFactory;
import org.brironor.widget.CardView;
import org.brironor.widget.SitGroup;

public class TlmnScreen extends GameScreen {

	/**
	 * Set after cards are sent; cleared by restoreHand, the next local deal, a seat reset or a
	 * table reset.
	 */
	private boolean pendingRefresh = false;
	private boolean menuEnabled = true;
	
	@Override
	protected int getLayoutId() {
		return R.layout.tlmn_screen;
	}

	@Override
	protected final void initialize(Bundle savedInstanceState) {
		super.initialize(savedInstanceState);

		// Hands the layout's seat filter accepts go to maybeShowMenu with menu refresh on.
		resumeGame().setListener(new SelectionCheckListener(this));
	}

	@Override
	protected final void applySoundSettings() {
		super.applySoundSettings();
		// Pass confirmation defaults to on; onTurnOffChanged can also change it later.
		this.turnOffEnabled = settings.getSetting("setting.turnoff", true);
	}

	@Override
	protected final void resetSeats() {
		super.resetSeats();
		
		resumeGame().resetCards();
		// Cards sent before a seat reset are no longer awaited.
		pendingRefresh = false;
	}
	
	/**
	 * Un-flips each flipped card in the local hand, so no selection remains after a pass; does
	 * nothing when there is no hand.
	 */
	final void hideTopLayout() {
		SitGroup seats = cardHelper.getSitGroup();
		if (seats == null)
			return;
		List<CardView> cards = seats.seats;
		for (CardView card : cards) {
			if (card.isFlipped())
				card.flipAndRefresh(false);
		}
	}

	@Override
	public boolean onBetTouched(View anchor, int action, String ticket) {
		String rq = userHints.get(ticket);
		SitGroup myCards = cardHelper.getSitGroup();

		boolean handled = false;
		if (myCards == null)
			return handled;
		
		switch (action) {
		// Action 6 plays the selection, but only once the seat is ready, which onBetPlaced sets on
		// bet value 6.
		case 6:
			if (myCards.seatState.isReady()) {
				handled = maybeShowMenu(myCards, false);
			}
			break;
			
		case 7:
			// With confirmation off the pass is sent at once; otherwise a tutorial popup asks
			// first and TurnOffConfirmCallback sends it.
			if (!turnOffEnabled) {
				CommandSender.getInstance().passTurn(rq);
				removeAnchor(rq);
				hideTopLayout();
				handled = true;
				break;
			}
			showDialog2(DialogFactory.showAnchorTutorial(anchor,
					getString(R.string.qst_turnoff),
					new TurnOffConfirmCallback(this, myCards, rq), this));
			break;
			
		default:
			handled = super.onBetTouched(anchor, action, ticket);
			break;
		}

		return handled;
	}

	/**
	 * Pops the layout's undo group and puts those cards back in the hand with touch listeners,
	 * then re-lays the hand. pendingRefresh is cleared even when there is no group.
	 */
	private void restoreHand(SitGroup myCards) {
		pendingRefresh = false;
		List<Version> undoCards = resumeGame().popGroup();
		if (undoCards == null)
			return;

		List<CardView> seats = myCards.seats;
		for (Version version : undoCards) {
			CardView card = resumeGame().getCardView(version);
			resumeGame().addTouchListener(card);
			seats.add(card);
		}
		resumeGame().arrangeCards(myCards, seats);
	}

	@Override
	protected final void onPayloadNotice(String arg, Map<String, String> attrs) {
		// The argument is a comma-separated list of card ints, so "3,17" makes two cards; a
		// non-number throws NumberFormatException.
		String[] cards = arg.split(",");
		if (cards == null)
			return;

		List<CardView> views = new Vector<CardView>();
		for (String value : cards) {
			Version version = new Version(Integer.parseInt(value));
			version.setStable();
			version.setBeta();
			// Each card is bound without a seat and with no delay, then all are shown together.
			CardView card = resumeGame().bindCard(null, null, version, 0L, 0);
			views.add(card);
			card.refreshVisibility();
		}
		resumeGame().showCards(views);
	}

	@Override
	protected final void onMapBound(Map<String, String> attrs, SitGroup activeGroup) {
		super.onMapBound(attrs, activeGroup);
		
		// The active hand is locked and gets turn hint attribute 48, which maybeShowMenu shows as
		// a toast when nothing matches.
		activeGroup.setLocked(true);
		activeGroup.seatState.setTurnHint(getMapValue(attrs, 48));
		CardPatternChecker checker = activeGroup.getPendingQueue();
		CardFilter config = checker.getConfig();
		// With no filter config, or one lacking values or ranges, the layout's card groups are
		// cleared.
		boolean clearCards = config == null || config.getValues() == null || config.getRanges() == null;
		if (clearCards)
			resumeGame().clearGroups();
	}

	@Override
	public final boolean isSupported(int action) {
		return true;
	}
	
	@Override
	protected final void dealToSeats(SitGroup refreshSeats, SitGroup luckySeats,
			SectionList playersList, String activeId, long elapsed,
			Map<String, String> attrs) {
		try {
			// Only the first deal to the local player after a play is checked. The flag is cleared
			// before comparing, so an exception cannot leave it set.
			if (pendingRefresh && refreshSeats.seatState.isLocalPlayer()) {
				pendingRefresh = false;

				boolean sameCards = true;
				List<Version> undoCards = resumeGame().peekGroup();
				if (undoCards != null) {
					// The server's cards for the hand come from the first entry of list entry 2.
					// Equal counts are compared as sorted id lists, and unequal counts count as
					// different. For example, sent 5,9 and dealt 9,5 sort equal, so the hand
					// stays; dealt 9,6 differs and the popped cards are restored.
					List<Version> assignedCards = findEntryById(playersList, 2).getEntries().get(0).getItems();
					if (assignedCards.size() == undoCards.size()) {
						List<Integer> allA = toIdList(assignedCards);
						Collections.sort(allA);
						List<Integer> allB = toIdList(undoCards);
						sameCards = cardsMatch(allA, allB);
					} else {
						sameCards = false;
					}
				}
				if (!sameCards)
					restoreHand(refreshSeats);
			}
		} catch (Exception ex) {
			// ignore
		}

		// The base deal always runs, even when the check above throws.
		super.dealToSeats(refreshSeats, luckySeats, playersList, activeId, elapsed, attrs);
	}

	/**
	 * Compares allA, already sorted, with allB after sorting allB in place, index by index. allB
	 * must be at least as long as allA; dealToSeats only calls this when the sizes are equal.
	 */
	protected boolean cardsMatch(List<Integer> allA, List<Integer> allB) {
		Collections.sort(allB);
		for (int i = 0; i < allA.size(); i++) {
			if (allA.get(i).intValue() != allB.get(i).intValue())
				return false;
		}
		return true;
	}
	
	@Override
	public final boolean canDealTo(SitGroup refreshSeats) {
		return !refreshSeats.seatState.isLocalPlayer();
	}

	@Override
	public final void onSeatInfo(Command cmd) {
		Map<String, String> attrs = cmd.getParams();
		// Attribute 35 names the seat, and 50 gives the text shown for it.
		SitGroup group = cardHelper.getSlotByKey(getMapValue(attrs, 35));
		
		showSeatText(group, getMapValue(attrs, 50));

		// Seat info for the local player restores the hand with no card comparison, unlike
		// dealToSeats.
		if (pendingRefresh && group.seatState.isLocalPlayer()) {
			restoreHand(group);
		}
	}

	/**
	 * Casts the shared inGameLayout; a layout of another type throws ClassCastException.
	 */
	public VnThirteenLayout resumeGame() {
		return (VnThirteenLayout) inGameLayout;
	}
	
	@Override
	public InGameLayout getGameLayout() {
		return resumeGame();
	}

	@Override
	public final void onTableReset(Command command) {
		// Cleared so a reset table never restores cards from the previous play.
		this.pendingRefresh = false;
		super.onTableReset(command);
	}
	
	@Override
	public final void onBetPlaced(SitGroup subLayout, Map<String, String> attrs,
			String rq, IdLookup betVal, String extra) {
		super.onBetPlaced(subLayout, attrs, rq, betVal, extra);

		// Bet value 6 marks the seat ready, which onBetTouched requires before action 6 plays
		// cards.
		switch (betVal.value) {
		case 6:
			if (subLayout != null)
				subLayout.seatState.setReady(true);
			break;
		default:
			break;
		}
	}

	/**
	 * Starts true; applySoundSettings loads it from the saved setting and onTurnOffChanged updates
	 * it.
	 */
	private boolean turnOffEnabled = true;

	@Override
	public final void onTurnOffChanged(boolean enabled) {
		this.turnOffEnabled = enabled;
	}

	/**
	 * Sends the flipped cards that the pending checker accepts; queued stays null for an empty
	 * hand. With no match, the turn hint is toasted and false returned. On success, cards
	 * move to group 2, animate and are sent, and pendingRefresh is set.
	 */
	boolean maybeShowMenu(final SitGroup myCards, boolean notify) {
		boolean handled = false;
		CardPatternChecker pendingQ = myCards.getPendingQueue();
		
		Integer[] queued = null;
		if (!myCards.seats.isEmpty()) {
			// values of the flipped cards
			List<Integer> selected = new ArrayList<Integer>();
			for (CardView card : myCards.seats) {
				if (card.isFlipped()) {
					selected.add(card.getCardValue());
				}
			}
			queued = selected.toArray(new Integer[selected.size()]);
		}

		// Ids of flipped cards for the game type go to the checker with the selected values, and
		// it returns the ids to play.
		Integer[] assignedIds = myCards.getFlippedIds(cardHelper.gameType);
		Integer[] toSend = pendingQ.matchCards(queued, assignedIds);
		if (toSend == null || toSend.length == 0) {
			String name = myCards.seatState.getTurnHint();
			showToast(name);
			return handled;
		}
		
		List<CardView> cards = myCards.seats;
		List<CardView> popped = myCards.getSeats(2);
		for (Integer versionId : toSend) {
			// pickCard looks up a card by id in the hand list; ids with no matching card are
			// skipped.
			CardView found = pickCard(cards, versionId);
			if (found == null)
				continue;
			// Listeners are cleared on played cards before they move to group 2.
			found.clearListeners();
			popped.add(found);
		}

		// Unlocks the hand that onMapBound locked.
		myCards.setLocked(false);
		
		// Played cards animate into group 2, with commands paused meanwhile through
		// TlmnLayoutListener; the remaining cards re-lay in group 0.
		resumeGame().arrangeCards(myCards, popped, 2, true, new TlmnLayoutListener(this));
		resumeGame().arrangeCards(myCards, cards, 0);
		
		// The ticket stored under hint 6 goes with the play, and its anchor is removed afterwards.
		String ticket = getHintById(6);
		CommandSender.getInstance().playCards(SitGroup.joinIds(toSend), ticket);
		removeAnchor(ticket);
		handled = true;
		
		if (notify && bottomMenu != null) {
			bottomMenu.refreshMenus();
		}
		this.pendingRefresh = true;
		
		return handled;
	}

}
