/*
 * A three-card variant of the poker layout. Open seats get cards of the room's card size, each
 * shifted half a card width from the last and centred on the seat view. Closed seats fall back to
 * the parent's position or get no parameters. It supplies its own card view type, disables the
 * card container of seat index 0 and recycles a seat's sub-seats after the parent clears it. It
 * can also collect copies of a seat's revealed cards.
 */
package org.brironor.layout;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.brironor.model.Version;
import org.brironor.base.GameScreen;
import org.brironor.widget.CardLayoutManager;
import org.brironor.widget.CardView;
import org.brironor.widget.SitGroup;

public class ChickenTenLayout extends PokerLayout {

	public ChickenTenLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ChickenTenLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChickenTenLayout(Context context) {
		super(context);
	}

	/**
	 * Returns stable copies of the revealed cards only, so the list does not share card state with
	 * the views. The list is empty when the seat has no card container. Initial capacity 3 matches
	 * getCardsPerSeat.
	 */
	public static List<Version> getSelectedCards(SitGroup seat) {
		List<Version> cards = new ArrayList<Version>(3);
		CardLayoutManager cardLayout = seat.getSitMenu();
		if (cardLayout != null) {
			Iterator<CardView> iterator = cardLayout.cards.iterator();
			while (iterator.hasNext()) {
				CardView cardView = iterator.next();
				if (!cardView.isRevealed())
					continue;
				Version poker = new Version();
				poker.copyFrom(cardView.getCardState());
				poker.setStable();
				cards.add(poker);
			}
		}
		return cards;
	}

	@Override
	protected final int computeSeatX(SitGroup seat, int index, int cardWidth) {
		if (seat.isSeatOpen()) {
			// The three cards span 2*i + cardWidth. Example: cardWidth 80 gives step 40; with a
			// centre x of 400 the start is 400 - 160/2 = 320, so cards sit at 320, 360 and 400 and
			// cover 320..480, centred on 400.
			int i = (int) (cardWidth / 2F);
			return i * index + (int) (seat.sitView.getCenter().x - (2 * i + cardWidth) / 2F);
		}

		return super.computeSeatX(seat, index, cardWidth);
	}

	@Override
	protected final Point createCardSize(boolean flag) {
		// true uses the room's card size; false keeps the parent's size.
		if (flag)
			return new Point(room.getCardWidth(), room.getCardHeight());
		return super.createCardSize(flag);
	}

	@Override
	protected final RelativeLayout.LayoutParams createSeatParams(SitGroup seat, int index, int cardWidth, int cardHeight) {
		// Closed seats get null parameters here.
		if (seat.isSeatOpen()) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(cardWidth, cardHeight);
			params.leftMargin = computeSeatX(seat, index, params.width);
			params.topMargin = computeSeatY(seat,  params.height);
			return params;
		}
		return null;
	}

	@Override
	protected final CardView createCardView(GameScreen screen, SitGroup seat) {
		return new ChickenTenBackground(this, screen, seat);
	}

	@Override
	protected final void onSeatReady(int index, CardLayoutManager cardLayout) {
		// Only the container at index 0 is disabled; other indexes are left as they are.
		if (index == 0)
			cardLayout.setEnabled(false);
	}
	
	@Override
	protected final void onSeatCleared(SitGroup seat){
		// The parent clears the seat first, then its sub-seats are recycled.
		super.onSeatCleared(seat);
		SitGroup.recycleAll(seat.seats);
	}
	
	@Override
	protected final int getCardsPerSeat()
	{
		return 3;
	}

}
