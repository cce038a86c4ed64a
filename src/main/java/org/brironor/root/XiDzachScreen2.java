/*
 * Game screen for a card game in which each seat's cards are dealt into the layout and the player
 * can send a command aimed at another active seat. dealCards binds each card version, appends it
 * to the seat's list, then re-lays the hand through refreshTable, which pauses commands while the
 * layout arranges. dealGroup deals the first section's cards with XiDzachCardCallback for per-card
 * sound and paging. onResumeFlow resets the round before the base flow resumes.
 */
package org.brironor.root;

import android.view.View;

import java.util.List;
import java.util.Map;
import java.util.Vector;

import com.songbai.online.R;

import org.brironor.base.GameScreen;
import org.brironor.anim.PageCallback;
import org.brironor.layout.InGameLayout;
import org.brironor.layout.XiDzachLayout;
import org.brironor.model.Section;
import org.brironor.model.SectionList;
import org.brironor.model.Version;
import org.brironor.utils.dialog.VerticalMenuPopup;
import org.brironor.widget.CardView;
import org.brironor.widget.SitGroup;

import b.a.a.a_2;

public class XiDzachScreen2 extends GameScreen {

	@Override
	protected final int getLayoutId() {
		return R.layout.xidzach_screen;
	}

	@Override
	protected final void dealCards(SitGroup group, List<Version> cardVersions,
			long variance, Map<String, String> attrs, boolean visible) {
		for (Version version : cardVersions) {
			// Without a group, cards are bound but added to no seat, and refreshTable still runs
			// with null.
			CardView card = ((XiDzachLayout) inGameLayout).bindCard(null, group, version, variance, 0);
			if (group != null)
				moveCardToSeat(group, group.seats, card);
		}
		refreshTable(group);
	}

	@Override
	protected final void moveCardToSeat(SitGroup seat, List<CardView> views, CardView card) {
		// Only appends; positions are set later by refreshTable.
		views.add(card);
	}
	
	@Override
	protected final void dealGroup(SitGroup seat, SectionList history,
			Map<String, String> attrs, PageCallback callback) {
		// Only the first section of the history is dealt.
		List<Version> cardVersions = history.getSections().get(0).getCards();
		((XiDzachLayout) inGameLayout).dealCards(seat, cardVersions, new XiDzachCardCallback(this, callback));
	}
	
	@Override
	public final InGameLayout getGameLayout() {
		return (XiDzachLayout) inGameLayout;
	}
	
	@Override
	protected final void onResumeFlow(boolean fresh, String assignId) {
		((XiDzachLayout) inGameLayout).resetRound();
		super.onResumeFlow(fresh, assignId);
	}

	@Override
	public final boolean isSupported(int action) {
		return true;
	}

	@Override
	public final boolean onBetTouched(View anchor, int action, String rq) {
		String ticket = userHints.get(rq);
		SitGroup myCards = cardHelper.getSitGroup();

		boolean accepted = false;
		if (myCards == null)
			return accepted;

		switch (action) {
		// Action 50 lists the active seats by user id in a menu. Index i is each item's id, and
		// the seat rides in its tag for SendCmdCallback; accepted stays false.
		case 50:
			VerticalMenuPopup popup = new VerticalMenuPopup(this);
			// active seats
			Vector<SitGroup> seats = ((XiDzachLayout) inGameLayout).getActiveSeats();
			// fill menu popup
			for (int i = 0; i < seats.size(); i++) {
				SitGroup seat = seats.get(i);
				a_2 item = new a_2(i, seat.seatState.getUserId());
				item.tag = seat;
				popup.addItem(item);
			}

			// The key rq itself becomes the command name and the looked-up value the request id,
			// so a null lookup sends no rqid.
			popup.setListener(new SendCmdCallback(this, rq, ticket));

			// The popup is anchored to the window's decor view.
			popup.onAnchorShow(getWindow().getDecorView(), true);
			break;
		default:
			accepted = super.onBetTouched(anchor, action, rq);
			break;
		}
		return accepted;
	}

	/**
	 * Re-lays the seat's hand with XiDzachLayoutListener, which pauses commands until the
	 * arrangement finishes.
	 */
	@Override
	protected final void refreshTable(SitGroup group) {
		((XiDzachLayout) inGameLayout).arrangeHand(group, new XiDzachLayoutListener(this));
	}
}
