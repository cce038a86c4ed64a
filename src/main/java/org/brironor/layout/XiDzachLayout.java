/*
 * Binds card views for each seat through a round. Stable versions go to the base bindCard; the
 * rest use card views this class creates on demand and later pools. dealCards shows and flips the
 * cards of other players and records them in dealtSeats. getActiveSeats lists host seats not yet
 * dealt, and resetRound clears dealtSeats and returns this class's cards to the pool.
 */
package org.brironor.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;
import java.util.Vector;

import org.brironor.anim.WidgetAnimationListener;
import org.brironor.model.CardLayout;
import org.brironor.model.Version;
import org.brironor.widget.CardView;
import org.brironor.widget.SitGroup;

public class XiDzachLayout extends InGameLayout {
	
	/**
	 * Seats handled by dealCards this round; cleared by resetRound.
	 */
	private Vector<SitGroup> dealtSeats = new Vector<SitGroup>();
	
	/**
	 * Pool of cards to reuse; bindCard takes from the front under its lock.
	 */
	private Vector<CardView> recycledCards = new Vector<CardView>();
	
	/**
	 * Every card view bindCard created, so resetRound can tell these from cards the base class
	 * made.
	 */
	private Vector<CardView> createdCards = new Vector<CardView>();

	public XiDzachLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public XiDzachLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XiDzachLayout(Context context) {
		super(context);
	}

	@Override
	public final CardView bindCard(SitGroup group, SitGroup turnGroup, Version version, long duration, int index) {
		CardView bindCard;
		if (version.isStable()) {
			bindCard = super.bindCard(group, turnGroup, version, duration, index);
		} else {
			synchronized (recycledCards) {
				if (recycledCards.size() == 0) {
					bindCard = new CardView(room);
					addView(bindCard);
					createdCards.add(bindCard);
				} else {
					bindCard = recycledCards.get(0);
					recycledCards.remove(0);
					bindCard.setVisibility(View.VISIBLE);
				}
			}
			bindCard.setTag(version);
			bindCard.setLayoutParams(createCardParams(group));
			bindCard.refreshVisibility();
			if (turnGroup != null && turnGroup.seatState.isLocalPlayer()) {
				addTouchListener(bindCard);
			}
		}
		return bindCard;
	}
	
	@Override
	protected final void adjustLayout(CardLayout cl, int index) {
		// A fixed margin whatever the card count.
		cl.setMargin(room.getCardHMargin());
	}
	
	public final void dealCards(SitGroup group, List<Version> validCards, final WidgetAnimationListener listener) {
		// The local player's seat is skipped entirely.
		if (!group.seatState.isLocalPlayer()) {
			if (!dealtSeats.contains(group)) {
				dealtSeats.add(group);
			}
			List<CardView> seats = group.seats;
			if (seats != null) {
				// A card value of 0 marks an empty card; non-zero values already at the seat are
				// collected to avoid placing them twice.
				Vector<Integer> activeValues = new Vector<Integer>();
				for (CardView cv : seats) {
					if (cv.getCardValue() != 0) {
						activeValues.add(cv.getCardValue());
					}
				}
				int vcl = validCards.size();
				// each value is put on an empty card only once
				for (int i = vcl - 1; i >= 0; i--) {
					Version version = validCards.get(i);
					if (!activeValues.contains(version.getMajor())) {
						for (int j = 0; j < seats.size(); j++) {
							CardView cv = seats.get(j);
							if (cv.getCardValue() == 0) {
								cv.setTag(version);
								cv.showCard(seat.gameType, cv.getCardValue());
								activeValues.add(version.getMajor());
								break;
							}
						}
					}
				}
				int activeSeats = seats.size();
				for (int i = activeSeats - 1; i >= 0; i--) {
					// Flips run from the highest index to 0; isLast marks the highest index,
					// flipped first, and isFirst marks index 0, flipped last.
					boolean isLast = i == activeSeats - 1;
					boolean isFirst = i == 0;
					CardView cv = seats.get(i);
					XiDzachAnimCallback xdac = new XiDzachAnimCallback(this,
							isLast, listener, isFirst);
					cv.flipWithListener(true, xdac);
				}
			}
		}
	}
	
	/**
	 * A new vector each call: seats with isHost set that are not the local player and not yet in
	 * dealtSeats.
	 */
	public final Vector<SitGroup> getActiveSeats() {
		Vector<SitGroup> waitingSeats = new Vector<SitGroup>();
		// seats that wait for a card and were not dealt yet
		SparseArray<SitGroup> groupMap = seat.getSlots();
		for (int i = 0, size = groupMap.size(); i < size; i++) {
			SitGroup group = groupMap.get(groupMap.keyAt(i));
			if (!dealtSeats.contains(group) && group.seatState.isHost() && !group.seatState.isLocalPlayer()) {
				waitingSeats.add(group);
			}
		}
		return waitingSeats;
	}
	
	/**
	 * Only cards in createdCards go back to the pool; base-class cards at the seats are left
	 * alone.
	 */
	public final void resetRound() {
		dealtSeats.clear();
		SparseArray<SitGroup> groupMap = seat.getSlots();
		for (int i = 0, size = groupMap.size(); i < size; i++) {
			SitGroup group = groupMap.get(groupMap.keyAt(i));
			for (CardView cv : group.seats) {
				if (createdCards.contains(cv)) {
					recycledCards.add(cv);
				}
			}
		}
	}
	
	@Override
	public final boolean onCardTouch(View v, MotionEvent event) {
		return false;
	}

}
