/*
 * Lets the player drag a seat's cards to rearrange them. A touch arms a possible drag, and
 * movement past a distance and time threshold turns it into a drag that follows the finger. While
 * hovering, the card is reordered in the seat's SitGroup list, and on release it is swapped. The
 * enabled and busy flags carry one gesture across its down, move and up events, and each reorder
 * is passed on to moveCard.
 */
package org.brironor.layout;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.songbai.online.R;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.brironor.model.Version;
import org.brironor.widget.CardView;
import org.brironor.widget.SitGroup;

public class MaubinhLayout extends InGameLayout {
	/**
	 * Card last found under the dragged card; the mark is toggled only when this changes, so
	 * hovering over one card does not flip its mark on every move event.
	 */
	private CardView hoverTarget = null;

	public MaubinhLayout(Context context) {
		super(context);
	}

	public MaubinhLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MaubinhLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected final void setupViews(Map<String, View> views) {
		super.setupViews(views);

		// done markers, keyed by seat index followed by "2"
		views.put("02", findViewById(R.id.notify_done_0));
		views.put("12", findViewById(R.id.notify_done_1));
		views.put("22", findViewById(R.id.notify_done_2));
		views.put("32", findViewById(R.id.notify_done_3));
	}

	/**
	 * Returns true whenever the view is a CardView and the seat has a SitGroup, for any action;
	 * otherwise it does nothing and returns false.
	 */
	@Override
	public final boolean onCardTouch(View view, MotionEvent e) {
		boolean retVal = false;
		int r;
		final SitGroup sitGroup = seat.getSitGroup();
		if (CardView.class.isInstance(view) && sitGroup != null) {
			final CardView card = (CardView) view;
			final List<CardView> seatCards = sitGroup.seats;
			final int x = (int) e.getRawX();
			final int y = (int) e.getRawY();
			switch (e.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				enabled = true;
				busy = false;
				final RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) view
						.getLayoutParams();
				// Distance from the card's top-left margin to the finger, so that while dragging
				// the card can be placed with the same grab point under the finger.
				touchOffsetX = x - p.leftMargin;
				touchOffsetY = y - p.topMargin;
				lastTapTime = e.getDownTime();
				break;
			case MotionEvent.ACTION_MOVE:
				if (enabled) {
					final long curTapTime = e.getEventTime();
					final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view
							.getLayoutParams();
					final int xDelta = x - lp.leftMargin;
					final int yDelta = y - lp.topMargin;
					// Before a drag starts the card has not moved, so these are the finger's
					// travel since the down event.
					final float offsetX = xDelta - touchOffsetX;
					final float offsetY = yDelta - touchOffsetY;
					final float elapsed = curTapTime - lastTapTime;
					// Example: with density 2.0 the threshold is 2.8 px, so a move of 3 px right
					// and 1 px down does not start a drag, whatever the time.
					final float threshold = density * 1.4f;
					// a drag starts only after moving far enough on both axes for long enough
					if (!busy
							&& (Math.abs(offsetY) < threshold
									|| Math.abs(offsetX) < threshold || elapsed < 100.0f)) {
						break;
					}
					busy = true;
					final RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) card
							.getLayoutParams();
					card.bringToFront();
					card.placeOffscreen((int) e.getRawX() - touchOffsetX,
							(int) e.getRawY() - touchOffsetY);
					// The dragged card's bottom-left corner is the point tested against the other
					// cards.
					final Point cur = new Point(lp2.leftMargin,
							lp2.topMargin + lp2.height);
					// Reordering is tried only when that corner lies no higher than dimenY44 plus
					// one card height above the room's bottom edge.
					final boolean inBottomHalfDesk = (cur.y >= (room.getShortSide() - (room
							.getDimenY44() + lp2.height)));

					final int cardCount = seatCards.size();
					final int cardState = card.getCardState().getState();

					if (inBottomHalfDesk && cardCount > 1) {
						final int movedCardPos = sitGroup
								.indexOfSeat(card.getCardValue());
						if (movedCardPos != -1) {
							CardView destCard = null;
							int targetPos = -2;
							// Searches from the last card down, so later cards win where hit boxes
							// overlap. Each box is one card wide and two cards tall. r = -1 is a
							// slot before the first card, whose box also reaches one card width to
							// its left.
							for (r = cardCount - 1; r >= -1; r--) {
								if (r != movedCardPos) {
									Rect rpos;
									if (r == -1) {
										destCard = seatCards.get(0);
										final RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) destCard
												.getLayoutParams();
										rpos = new Rect(
												lp3.leftMargin - lp3.width,
												lp3.topMargin, lp3.leftMargin
														+ lp3.width,
												lp3.topMargin + 2
														* lp3.height);
									} else {
										destCard = seatCards.get(r);
										final RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) destCard
												.getLayoutParams();
										rpos = new Rect(lp3.leftMargin,
												lp3.topMargin, lp3.leftMargin
														+ lp3.width,
												lp3.topMargin + 2
														* lp3.height);
									}
									if (rpos.contains(cur.x, cur.y)) {
										if (!destCard.equals(hoverTarget)) {
											hoverTarget = destCard;
											final Version destCardVersion = destCard
													.getCardState();
											// A target that is not stable and whose state differs
											// from the dragged card gets the single mark. All
											// checked cards are unmarked first, then the target's
											// mark is toggled.
											if (!destCardVersion.isStable()
													&& cardState != destCardVersion
															.getState()) {
												for (CardView other : seatCards) {
													if (other.getCardState().isChecked()) {
														other.setMarked(false, true);
													}
												}
												destCard.setMarked(!destCard.getCardState().isChecked(), true);
											}
										}
										targetPos = r;
										break;
									}
								}
							}
							// Places the card just after the target, but only for a new slot and a
							// target of the same state. Example: in [A,B,C,D], dragging A over C
							// gives targetPos 2, and inserting at 3 yields [A,B,C,A,D]. Removing
							// index 0 then leaves [B,C,A,D]. When the target lies before the card,
							// the insert shifts the old copy right, hence movedCardPos + 1.
							if (targetPos != -2
									&& targetPos + 1 != movedCardPos
									&& cardState == destCard.getCardState()
											.getState()) {
								seatCards.add(targetPos + 1, card);
								if (targetPos > movedCardPos) {
									seatCards.remove(movedCardPos);
								} else {
									seatCards.remove(movedCardPos + 1);
								}
								moveCard(sitGroup, card, false);
							}
						}
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				if (enabled && !busy) {
					enabled = false;
				} else if (enabled && busy) {
					busy = false;
					enabled = false;
					final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view
							.getLayoutParams();
					final Point cur = new Point(lp.leftMargin, lp.topMargin
							+ lp.height);
					final int cardSize = seatCards.size();
					if (cardSize > 1) {
						final int movedCardPos = sitGroup
								.indexOfSeat(card.getCardValue());
						if (movedCardPos != -1) {
							CardView destCard = null;
							int swapCardPos = -2;
							// Same hit search as during the move, but without hover marking or the
							// same-state rule.
							for (r = cardSize - 1; r >= -1; r--) {
								if (r != movedCardPos) {
									Rect rpos;
									if (r == -1) {
										destCard = seatCards.get(0);
										final RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) destCard
												.getLayoutParams();
										rpos = new Rect(
												lp3.leftMargin - lp3.width,
												lp3.topMargin, lp3.leftMargin
														+ lp3.width, lp3.topMargin
														+ 2 * lp3.height);
									} else {
										destCard = seatCards.get(r);
										final RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) destCard
												.getLayoutParams();
										rpos = new Rect(lp3.leftMargin,
												lp3.topMargin, lp3.leftMargin
														+ lp3.width, lp3.topMargin
														+ 2 * lp3.height);
									}
									if (rpos.contains(cur.x, cur.y)) {
										swapCardPos = r;
										break;
									}
								}
							}
							// Slot -1 maps to index 0, matching the destCard taken for it. The two
							// cards trade both their list positions and their state values.
							if (swapCardPos != -2
									&& swapCardPos + 1 != movedCardPos) {
								if (swapCardPos == -1) {
									swapCardPos = 0;
								}
								Collections.swap(seatCards, swapCardPos,
										movedCardPos);
								final Version sourceCardVersion = card
										.getCardState();
								final Version destCardVersion = destCard
										.getCardState();
								r = sourceCardVersion.getState();
								sourceCardVersion.setState(destCardVersion
										.getState());
								destCardVersion.setState(r);
							}
						}
					}
					// Runs after every drop, whether or not a swap happened.
					moveCard(sitGroup, null, false);
				}
				busy = false;
				enabled = false;
				break;
			}
			retVal = true;
		}
		return retVal;
	}
}
