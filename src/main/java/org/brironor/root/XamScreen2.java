/*
 * Variant of TlmnScreen with its own layout, a notify action and per-seat state badges. Seat data
 * and room-state messages read attribute 100 as an integer state and, when it parses, pass it to
 * the Xam layout's badge. Action 18 asks for confirmation before XamNotifyCallback sends the
 * notify message. Card picking and hand comparison go through SitGroup's id mapping for the game
 * type.
 */
package org.brironor.root;

import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import com.songbai.online.R;

import org.brironor.handler.card.Command;
import org.brironor.layout.InGameLayout;
import org.brironor.layout.XamLayout;
import org.brironor.utils.GameUtils;
import org.brironor.utils.dialog.DialogFactory;
import org.brironor.widget.CardView;
import org.brironor.widget.SitGroup;

public class XamScreen2 extends TlmnScreen {

	@Override
	protected final int getLayoutId() {
		return R.layout.xam_screen;
	}

	@Override
	protected final void onSeatEvent(SitGroup seats, int seatId) {
		((XamLayout) super.resumeGame()).updateBadge(seats, seatId);
	}
	
	@Override
	public final boolean onBetTouched(View anchor, int action, String ticket) {
		String rq = userHints.get(ticket);
		SitGroup myCards = cardHelper.getSitGroup();

		boolean handled = false;
		if (myCards == null)
			return handled;
		
		switch (action) {

		// handled stays false while the confirm popup is open; all other actions fall through to
		// TlmnScreen.
		case 18: {
			showDialog2(DialogFactory.showAnchorTutorial(anchor,
					getString(R.string.qst_notify_xam),
					new XamNotifyCallback(this, rq), this));
			break;
		}

		default:
			handled = super.onBetTouched(anchor, action, ticket);
			break;
		}

		return handled;
	}
	
	@Override
	protected final CardView pickCard(List<CardView> cards, int versionId) {
		// Picks by the id mapping for the current game type.
		return SitGroup.takeSeatById(cards, cardHelper.gameType, versionId);
	}
	
	@Override
	protected final boolean cardsMatch(List<Integer> allA, List<Integer> allB) {
		// Maps each id in allB with mapToSlotAlt, sorts and compares with allA, and on a mismatch
		// tries mapToSlot instead. The hands match if either mapping gives allA: if only mapToSlot
		// turns allB into allA, the first pass fails and the second returns true.
		List<Integer> allC = new ArrayList<Integer>();
		for (Integer value : allB) {
			allC.add(SitGroup.mapToSlotAlt(cardHelper.gameType, value.intValue()));
		}
		Collections.sort(allC);
		
		boolean valid = true;
		for (int i = 0; i < allA.size(); i++) {
			if (allA.get(i).intValue() != allC.get(i).intValue()) {
				valid = false;
				break;
			}
		}
		if (!valid) {
			// Second try with the other mapping; any difference here is final.
			List<Integer> allD = new ArrayList<Integer>();
			for (Integer value : allB) {
				allD.add(SitGroup.mapToSlot(cardHelper.gameType, value.intValue()));
			}
			Collections.sort(allD);
			for (int i = 0; i < allA.size(); i++) {
				if (allA.get(i).intValue() != allD.get(i).intValue())
					return false;
			}
			valid = true;
		}
		return valid;
	}
	
	@Override
	public final InGameLayout getGameLayout() {
		return (XamLayout) super.resumeGame();
	}
	
	@Override
	protected final void onSeatData(SitGroup group, Map<String, String> attrs) {
		super.onSeatData(group, attrs);

		// Empty values are skipped, and -1, which is the parse default, is never passed on as a
		// state.
		String value = getMapValue(attrs, 100);
		if (!TextUtils.isEmpty(value)) {
			int state = GameUtils.parseIntOrDefault(value, -1);
			if (state != -1) {
				onSeatEvent(group, state);
			}
		}
	}

	@Override
	public final void onRoomState(Command cmd) {
		Map<String, String> attrs = cmd.getParams();
		SitGroup group = cardHelper.getSlotByKey(getMapValue(attrs, 35));
		
		String value = getMapValue(attrs, 100);
		// Unlike onSeatData, only null is checked before parsing here.
		if (value != null) {
			int state = GameUtils.parseIntOrDefault(value, -1);
			if (state != -1) {
				onSeatEvent(group, state);
			}
		}
		
		// Attribute 35 picks the seat; its text is shown after the badge update.
		showSeatText(group, getMapValue(attrs, 50));
	}
	
	@Override
	protected final void clearGameLayout() {
		super.clearGameLayout();
		((XamLayout) super.resumeGame()).hideUnused();
	}
}
