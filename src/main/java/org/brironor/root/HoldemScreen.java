/*
 * Card-table screen built on PokerScreen2 that deals the cards of one section to a seat and lets
 * the local player pick from offered cards. onSeatData reads a special action of the form
 * "x:form:remaining". When the form matches ext name 101 and a comma-separated list of card
 * numbers is present, it opens a ChoiceCardDialog. The player's pick comes back through
 * onChoiceSelected, which sends it to the server and removes the hint anchor. choiceDialog is the
 * single tracked dialog, and resumeGame closes it when the local seat changes or a new choice
 * replaces it.
 */
package org.brironor.root;

import android.text.TextUtils;

import com.songbai.online.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.brironor.layout.HoldemLayout;
import org.brironor.layout.InGameLayout;
import org.brironor.model.Section;
import org.brironor.model.SectionList;
import org.brironor.model.Version;
import org.brironor.command.CommandSender;
import org.brironor.data.AttrNames;
import org.brironor.data.ExtNames;
import org.brironor.utils.GameUtils;
import org.brironor.utils.dialog.ChoiceCardDialog;
import org.brironor.utils.dialog.ChoiceListener;
import org.brironor.widget.SitGroup;

public class HoldemScreen extends PokerScreen2 implements ChoiceListener {

	@Override
	protected final int getLayoutId() {
		return R.layout.holdem_screen;
	}

	/**
	 * Holds at most one dialog, and each new choice overwrites it after resumeGame has dismissed
	 * the old one.
	 */
	private ChoiceCardDialog choiceDialog = null;

	private void resumeGame() {
		if (choiceDialog != null && choiceDialog.isShowing())
			choiceDialog.dismiss();
	}

	@Override
	public final void onChoiceSelected(Version option) {
		// When hint 101 is null, the request goes out without the spot parameter under attribute
		// 56.
		String spot = getHintById(101);
		CommandSender sender = CommandSender.getInstance();
		// Only the major number of the chosen Version is sent, as a decimal string under attribute
		// 41.
		String major = String.valueOf(option.getMajor());
		Map<String, String> params = new HashMap<String, String>();
		params.put(AttrNames.getInstance().getName(22), ExtNames.getInstance().getName(101));
		params.put(AttrNames.getInstance().getName(41), major);
		if (spot != null)
			params.put(AttrNames.getInstance().getName(56), spot);
		sender.send(params, false);
		this.removeAnchor(spot);
	}

	@Override
	protected final void onSeatChanged(SitGroup seat) {
		super.onSeatChanged(seat);
		if (seat.seatState.isLocalPlayer())
			resumeGame();
	}

	@Override
	protected final void onSeatData(SitGroup seat, Map<String, String> extras) {
		super.onSeatData(seat, extras);
		// Special actions on other players' seats, or with no seat, are ignored.
		if (seat == null || !seat.seatState.isLocalPlayer())
			return;
		String specialAction = this.getMapValue(extras, 147);
		if (TextUtils.isEmpty(specialAction))
			return;
		String specialConfig = this.getMapValue(extras, 41);
		String[] parts, shapes1;
		Version[] shapes2;
		String form;
		String remaining;
		try {
			// For example "a:F:3" gives form "F" and remaining "3". A string with fewer than three
			// parts throws ArrayIndexOutOfBoundsException, which the catch below swallows, so no
			// dialog appears.
			parts = specialAction.split(":");
			form = parts[1];
			remaining = parts[2];
			if (getExtName(101).equals(form)) {
				if (!TextUtils.isEmpty(specialConfig)) {
					// For example "12,40" becomes two Versions, 12 and 40, each marked stable and
					// beta. A non-numeric entry throws NumberFormatException and the whole action
					// is dropped.
					shapes1 = specialConfig.split(",");
					shapes2 = new Version[shapes1.length];
					for (int i=0,len=shapes1.length; i<len; i++) {
						shapes2[i] = new Version(Integer.parseInt(shapes1[i]));
						shapes2[i].setStable();
						shapes2[i].setBeta();
					}
					// Closes any earlier choice dialog before the field is overwritten, so two
					// dialogs are never left showing.
					resumeGame();
					choiceDialog = new ChoiceCardDialog(this, this, getCardHelper().gameType);
					choiceDialog.setListener(this);
					choiceDialog.show();
					choiceDialog.setChoices(shapes2, remaining);
				}
			}
		} catch (Exception e) {
			// Any parsing failure silently discards the special action.
			return;
		}
	}

	@Override
	protected final void dealToSeats(SitGroup fromSeat, SitGroup toSeat,
			SectionList cardsList, String startCard, long speed, Map<String, String> addNames) {
		// Only a startCard that parses to exactly 1 hides the top layout and folds fromSeat before
		// dealing. An empty or non-numeric value skips this step.
		boolean firstMe =
				!TextUtils.isEmpty(startCard) && (GameUtils.parseIntOrMin(startCard) == 1);
		if (firstMe) {
			super.hideTopLayout();
			HoldemLayout.foldSeat(fromSeat);
		}
		Section section =
				this.findEntryById(cardsList, 0);
		int indx = 0;
		if (section != null) {
			List<Version> cards = section.getCards();
			int size = cards.size();
			for (Version card : cards) {
				// indx counts from 1, so the first card gets the first-card flag and card number
				// size gets the last-card flag. With two cards, card 1 passes (true, false) and
				// card 2 passes (false, true). Each card gets its own HoldemScreenListener.
				indx++;
				((HoldemLayout) hideTopLayout()).dealCard(fromSeat, card, speed,
						null, indx == 1, size == indx, false, new HoldemScreenListener(this));
			}
		}
	}

	@Override
	public final InGameLayout getGameLayout() {
		// The value returned by hideTopLayout is this screen's game layout and is cast to
		// HoldemLayout, so any other layout type would throw ClassCastException.
		HoldemLayout h = (HoldemLayout) this.hideTopLayout();
		return h;
	}

}
