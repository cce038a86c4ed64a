/*
 * Handles touch on the current seat's cards: a tap toggles a card's flip state, and a drag either
 * moves the checked cards or, when it starts over other cards near the bottom, flips the cards it
 * passes. State carries across events in the base fields enabled, busy, touchOffsetX/Y and
 * lastTapTime, plus inOverlap and selectOnDrag here. On release above the bottom band, SeatFilter
 * may accept the seat; otherwise moveCard runs. adjustLayout overlaps cards when the hand is too
 * wide for the screen.
 */
package org.brironor.layout;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.brironor.handler.card.CardFilter;
import org.brironor.handler.card.ValueRange;
import org.brironor.model.CardLayout;
import org.brironor.widget.CardView;
import org.brironor.widget.SitGroup;

public class VnThirteenLayout extends InGameLayout {

	/**
	 * Asked on release when a local player's card was lifted above the bottom band; true ends the
	 * gesture with no moveCard.
	 */
	private SeatFilter listener;

	/**
	 * Set when a drag in the bottom band passes over another card; the gesture then flips cards
	 * instead of moving one.
	 */
	private boolean inOverlap;
	/**
	 * Set on touch-down to whether the touched card was not flipped; in overlap mode every card
	 * passed over is flipped to this state.
	 */
	private boolean selectOnDrag;

	public VnThirteenLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public VnThirteenLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VnThirteenLayout(Context context) {
		super(context);
	}

	/**
	 * True when touchY is lower than the top of a card resting in the bottom band. Example: short
	 * side 720, dimenY44 44, card height 150: the limit is 526, so a touch at 600 is below it.
	 */
	private boolean isBelowLimit(RelativeLayout.LayoutParams rlp, int touchY) {
		return touchY > room.getShortSide() - (room.getDimenY44() + rlp.height);
	}

	/**
	 * Only inside the bottom band; searches the seat's cards from last to first for another card
	 * containing the point.
	 */
	private boolean isOverlapping(SitGroup sg, CardView thisCard, RelativeLayout.LayoutParams rlp, int touchX, int touchY) {
		if (isBelowLimit(rlp, touchY)) {
			List<CardView> list = sg.seats;
			for (int i = list.size() - 1; i >= 0; i--) {
				CardView cv = list.get(i);
				if (cv != thisCard && cv.containsPoint(touchX, touchY)) {
					return true;
				}
			}
			return false;
		}
		return false;
	}

	// Overlaps the cards when they do not fit into the screen width.
	@Override
	protected final void adjustLayout(CardLayout cl, int count) {
		int margin = room.getCardHMargin();
		int spaceRequired = room.getLongSide();
		// Example: long side 800, card width 100, hMargin 20, 13 cards: 13 * 80 = 1040 exceeds
		// 800, so the margin becomes (1300 - 800) / 12 = 41. A hand that fits keeps
		// getCardHMargin.
		boolean overlapping = spaceRequired < (cl.getCardWidth() - room.getCardHMargin()) * count;
		cl.setMargin(overlapping ? (int) (((float) count * room.getCardWidth() - spaceRequired) / (count - 1))
				: margin);
	}

	public final void setListener(SeatFilter listener) {
		this.listener = listener;
	}

	@Override
	public final boolean onCardTouch(View v, MotionEvent event) {
		boolean isCard = CardView.class.isInstance(v);
		if (isCard && seat != null) {
			SitGroup sg = seat.getSitGroup();
			if (sg == null) {
				return false;
			}
			CardView cv = (CardView) v;
			RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) v.getLayoutParams();
			CardFilter cardFilter = sg.getPendingQueue().getConfig();
			boolean allowOnlyBo = false;
			if (cardFilter != null) {
				Integer[] values = cardFilter.getValues();
				ValueRange[] ranges = cardFilter.getRanges();
				// allowOnlyBo needs a local player and a filter with exactly one value and one
				// range named TYPE_BO.
				if (sg.seatState.isLocalPlayer() && values != null && values.length == 1 && ranges != null && ranges.length == 1 && ranges[0].getName().equals(CardFilter.TYPE_BO)) {
					allowOnlyBo = true;
				}
			}
			List<CardView> cards = sg.seats;
			final int touchX = (int) event.getRawX();
			final int touchY = (int) event.getRawY();
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN: {
				enabled = true;
				busy = false;
				// Grip offsets from touch-down let later moves keep the card under the same point
				// of the finger.
				touchOffsetX = touchX - rlp.leftMargin;
				touchOffsetY = touchY - rlp.topMargin;
				lastTapTime = event.getDownTime();
				selectOnDrag = !cv.isFlipped();
				break;
			}
			case MotionEvent.ACTION_UP: {
				if (enabled && (busy || inOverlap)) {
					Point dest = new Point(rlp.leftMargin, rlp.topMargin + rlp.height);
					int screenHeight = room.getShortSide();
					int bottomMargin = room.getDimenY44();
					// Example: short side 720, card height 150, dimenY44 44, select margin 30: the
					// line is 556, so a card with top 350 (bottom 500) counts as off screen and
					// the listener is consulted.
					boolean isOnScreen = dest.y >= (screenHeight - (rlp.height + bottomMargin)) + room.getCardSelectMargin();
					if (sg.seatState.isLocalPlayer() && !cv.isFlipped() && busy) {
						cv.flipAndRefresh(true);
					}
					enabled = false;
					busy = false;
					if (sg.seatState.isLocalPlayer() && !isOnScreen && listener != null) {
						if (listener.accept(sg)) {
							selectOnDrag = false;
							inOverlap = false;
							return true;
						}
					}
					if (!inOverlap) {
						// Runs only when inOverlap is false, so the flag passed equals
						// isLocalPlayer.
						moveCard(sg, null, sg.seatState.isLocalPlayer() || inOverlap, false);
					}
					inOverlap = false;
					selectOnDrag = false;
					return true;
				} else if (enabled) {
					cv.flipAndRefresh(!cv.isFlipped());
					enabled = false;
					busy = false;
					inOverlap = false;
					selectOnDrag = false;
					return true;
				}
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				if (enabled) {
					long eventTime = event.getEventTime();
					int newLeft = touchX - rlp.leftMargin;
					int newTop = touchY - rlp.topMargin;
					float contactX = newLeft - touchOffsetX;
					float contactY = newTop - touchOffsetY;
					float tapDiff = eventTime - lastTapTime;
					float mDistanceThreshold = 1.4f * density;
					// A drag starts only after moving at least 1.4 density-scaled pixels on both
					// axes and at least 100 ms after touch-down; once busy, every move continues
					// it.
					if (busy || Math.abs(contactY) >= mDistanceThreshold
							&& Math.abs(contactX) >= mDistanceThreshold
							&& tapDiff >= 100) {
						boolean outside = isBelowLimit(rlp, touchY);
						List<CardView> main = new ArrayList<CardView>();
						for (CardView c : sg.seats) {
							if (c.getCardState().isChecked()) {
								main.add(c);
							}
						}
						// A selecting drag that moves back above the band switches to dragging
						// cards.
						boolean startInOverlap = inOverlap && !outside;
						if (startInOverlap || busy && !main.isEmpty()) {
							if (startInOverlap) {
								inOverlap = false;
								busy = true;
							}
							cv.bringToFront();
							cv.placeOffscreen(touchX - touchOffsetX, touchY - touchOffsetY);
							if (!main.isEmpty()) {
								// With allowOnlyBo only the dragged card stays flipped; every
								// other flipped card is unflipped.
								if (busy & allowOnlyBo) {
									List<CardView> results = new ArrayList<CardView>();
									results.add(cv);
									// Unflip all other cards.
									for (CardView s : cards) {
										if (s.isFlipped() && s != cv) {
											s.flipAndRefresh(false);
										}
									}
									return true;
								} else {
									if (main.size() > 1) {
										int ss_c = main.size();
										// The other checked cards line up to its left, one card
										// width less hMargin apart. Example: three checked,
										// dragged card flipped, width 100, hMargin 20: ss_l starts
										// at 2, giving left - 160 and then left - 80.
										int ss_l = cv.isFlipped() ? ss_c - 1
												: ss_c;
										for (int i = 0; i < ss_c; i++) {
											CardView alt = main.get(i);
											int leftVal = rlp.leftMargin
													- ((rlp.width - room.getCardHMargin()) * ss_l);
											int topVal = rlp.topMargin;
											if (alt != cv) {
												alt.placeOffscreen(leftVal, topVal);
												ss_l--;
											}
										}
										return true;
									}
								}
							}
						}
						// Overlap is only detected before a move drag has begun.
						if (!busy && !inOverlap) {
							boolean isOverlapping = isOverlapping(sg, cv, rlp, touchX, touchY);
							if (isOverlapping) {
								inOverlap = true;
							}
						}
						if (inOverlap) {
							// Select cards only.
							if (outside) {
								for (CardView other : cards) {
									// The dragged card and cards under the finger change only if
									// they are not yet in the selectOnDrag state.
									if ((other == cv || other.containsPoint(touchX, touchY)) && other.isFlipped() == !selectOnDrag) {
										other.flipAndRefresh(selectOnDrag);
									}
								}
							}
						} else if (busy || !outside) {
							busy = true;
							cv.flipAndRefresh(true);
							dragCard(event, sg, cv);
						}
					}
				}
				break;
			}
			}
			return true;
		}
		return false;
	}

}
