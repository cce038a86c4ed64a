package org.brironor.layout;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.brironor.model.CardLayout;
import org.brironor.model.ItemGroup;
import org.brironor.model.Section;
import org.brironor.model.TurnState;
import org.brironor.model.Version;
import org.brironor.registry.GameState;
import org.brironor.widget.CardView;
import org.brironor.widget.SitGroup;

/**
 * Abstract layout that places this table's card views: seat groups along one axis, a history of up
 * to three rows of played groups, and seat badges. Subclasses provide onCardTouch and may override
 * setupViews and adjustLayout.
 */
public abstract class InGameLayout extends BaseLayout implements View.OnTouchListener {
	protected boolean busy = false;
	protected boolean enabled = true;
	protected long lastTapTime = 0L;
	protected int touchOffsetX;
	protected int touchOffsetY;
	
	/**
	 * Rows of played card states, oldest first; arrangeAll keeps at most three.
	 */
	private Vector<Vector<Version>> history = new Vector<Vector<Version>>();
	private Map<String,View> viewsByName = new HashMap<String, View>(12);
	/**
	 * The badge currently shown for each seat index, so showing a new one can hide the old one.
	 */
	private Map<Integer,View> badgesByKey = new HashMap<Integer, View>(4);
	
	/**
	 * Filled by createViews with one view per image name; lookupCardId turns a deck position into
	 * that name.
	 */
	protected Map<String,CardView> cardViews = new HashMap<String, CardView>(53);
	
	public InGameLayout(Context context) {
		super(context);
	}

	public InGameLayout(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	}

	public InGameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Splits the cards into entries keyed by card state, in the order each state is first seen;
	 * cards keep their order within an entry.
	 */
	private static Section groupCards(List<CardView> seats, int groupId) {
		// create section
		Section section = new Section();
		section.setId(groupId);
		
		// add entries
		for (CardView cardView : seats) {
			Version cardState = cardView.getCardState();
			int state = cardState.getState();
			
			// find entry
			ItemGroup itemGroup = section.findEntry(state);
			if (itemGroup == null) {
				// create entry
				itemGroup = new ItemGroup(state, new ArrayList<Version>());
				
				// add entry
				section.addEntry(itemGroup);
			}
			
			// add item
			itemGroup.addItem(cardState);
		}
		
		return section;
	}
	
	private void arrangeGroups(SitGroup sit, Section section, boolean useHistory, InGameCallback callback) {
		arrangeGroups(sit, section, useHistory, true, callback);
	}
	
	private void arrangeGroups(SitGroup sit, Section section, boolean useHistory, boolean animate, InGameCallback callback) {
		arrangeGroups(sit, section, (CardView)null, false, useHistory, animate, false, callback);
	}
	
	/**
	 * Returns false once every card has been sent, since either the relay on the last card or the
	 * non-animated branch then calls onFinish itself.
	 */
	private boolean arrangeAll(Section section, InGameCallback callback, boolean animate) {
		// stays true when arranging fails, so the caller still finishes the callback
		boolean finished = true;
		
		try {
			// arrange current cards to history
			List<ItemGroup> entries;
			
			// get center X
			int centerX = room.getLongSide() / 2;
			// Vertical middle of the area above the panel, which all history rows are placed
			// around.
			int originY = (room.getShortSide() - room.getLayerDistance()) / 2;

			// layout cards
			CardLayout layout = new CardLayout(host);
			layout.layoutCards(null, section.getId(), true);

			// get card width/height
			int cardWidth = layout.getCardWidth();
			int cardHeight = layout.getCardHeight();
			int baseY = cardHeight / 2;
			int cardSpacing = cardWidth / 3;
			
			// add to history
			Vector<Version> historyVector = new Vector<Version>();
			entries = section.getEntries();
			for (int i = 0; i < entries.size(); i++) {
				ItemGroup entry = entries.get(i);
				List<Version> items = entry.getItems();
				for (int j = 0; j < items.size(); j++)
					historyVector.add(items.get(j));
			}
			
			// check if at capacity
			if (history.size() == 3) {
				// reset oldest cards
				Vector<Version> oldVector = history.get(0);
				// History holds at most three rows; the oldest row's cards are reset before it is
				// dropped to make room for the new one.
				for (Version cardState : oldVector) {
					CardView cardView = getCardView(cardState);
					cardView.reset();
				}
				
				// remove from history
				history.remove(0);
			}
			
			// add vector
			history.add(historyVector);
			
			// arrange history
			int historySize = history.size();
			// The newest row goes last, lowest and in front. With originY 400, cardHeight 120 and
			// baseY 60, a single row sits at y 340, and three rows sit at 280, 340 and 400.
			for (int i = 0; i < historySize; i++) {
				// get vector
				Vector<Version> vector = history.get(i);
				
				// set location
				int y = (int)(originY - cardHeight / 2.0F - (i - 1) * baseY);
				// Centres the row: its width is (n - 1) * cardSpacing + cardWidth. With centerX
				// 500, cardWidth 90, spacing 30 and 4 cards, x runs 410, 440, 470, 500, and the
				// last card ends at 590.
				int originX = (int)(centerX - ((vector.size() - 1) * cardSpacing + cardWidth) / 2.0F);
				
				// get default Y
				if (i == 0)
					y = historySize == 1 ?
							(int)(originY - cardHeight / 2.0F) :
							(int)(originY - cardHeight / 2.0F - baseY);
				else if (i == 1)
					y = (int)(originY - cardHeight / 2.0F);
				else if (i == 2)
					y = (int)(originY - cardHeight / 2.0F + baseY);
				
				// layout vector
				int vectorSize = vector.size();
				for (int j = 0; j < vectorSize; j++) {
					// get location
					int x = originX + j * cardSpacing;
					
					// get cardState
					Version cardState = vector.get(j);
					cardState.setBeta();
					
					// get cardView
					CardView cardView = getCardView(cardState);

					// set metrics
					cardView.setSize(layout.getCardWidth(), layout.getCardHeight());

					// bring to front
					cardView.bringToFront();
					
					// animate
					if (animate) {
						// Only the newest row animates, and only its last card carries the relay;
						// older rows jump into place.
						if (j == vectorSize - 1 && i == historySize - 1)
							cardView.moveToWithCallback(x, y, new NullSafeInGameRelay(this, callback));
						else if (i == historySize - 1)
							cardView.moveToWithCallback(x, y, null);
						else
							cardView.moveInstant(x, y, true);
					} else {
						cardView.moveToFlagged(x, y, true);
						
						// check for finished
						if (j == vectorSize - 1 && i == historySize - 1 && callback != null)
							callback.onFinish();
					}
				}
			}
			
			// set finished
			finished = false;
		} catch (Exception ex) {}

		return finished;
	}
	
	private RelativeLayout.LayoutParams createParams(int x, int y) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				room.getCardWidth(),
				room.getCardHeight());
		params.leftMargin = x;
		params.topMargin = y;
		return params;
	}
	
	// helper methods
	private static String lookupCardId(int inflateId, int position) {
		// Key used when the deck position has no cached state or the lookup throws.
		String ret = "bc";
		
		try {
		// get id for position
		SparseArray<TurnState> states = GameState.cardCache.get(inflateId);
		
		// check states
		if (states != null) {
			// get state
			TurnState state = states.get(position);
	
			// check state
			if (state != null)
				// get name
				ret = state.getName();
		}
		} catch (Exception ex) {
			
		}
		
		return ret;
	}
	
	private CardView findCard(int state) {
		String inflate = "bc";
		
		try {
			// get inflate
			inflate = lookupCardId(seat.gameType, state);
		} catch (Exception ex) {}
		
		// return card view
		return cardViews.get(inflate);
	}
	
	public final CardView getCardView(Version cardState) {
		return findCard(cardState.getMajor());
	}
	
	/**
	 * The deck lookup uses this.seat, while the seat parameter only sets the start position. Only
	 * cards in group 0 of the local player get the touch listener.
	 */
	public CardView bindCard(SitGroup seat, SitGroup mySit, Version cardState, long nextTap, int state) {
		// get card view
		CardView card = cardViews.get(lookupCardId(this.seat.gameType, cardState.getMajor()));
		
		// set params
		card.setTag(cardState);
		card.setLayoutParams(createCardParams(seat));
		
		// set visible
		card.refreshVisibility();
		
		// check for player hand
		if (state == 0) {
			// check for touch listener
			if (mySit != null && mySit.seatState.isLocalPlayer())
				addTouchListener(card);
		}
		
		// return card
		return card;
	}
	
	@SuppressWarnings("unchecked")
	protected final void dragCard(MotionEvent ev, SitGroup sit, CardView seat) {
		// get params
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) seat.getLayoutParams();

		// bring to front
		seat.bringToFront();
		
		// move to touch position
		seat.placeOffscreen((int)ev.getRawX() - touchOffsetX, (int)ev.getRawY() - touchOffsetY);
		
		// check bottom
		Point point = new Point(params.leftMargin, params.topMargin + params.height);
		// Point is the bottom-left corner of the card's params. Reordering is considered only when
		// that corner is within one card height plus the bottom margin of the screen edge.
		boolean bottom = point.y >= room.getShortSide() - (params.height + room.getDimenY44());
		
		// check for requirements
		List<CardView> seats = sit.seats;
		int size = seats.size();
		Version cardState = seat.getCardState();
		// Reordering needs at least two cards in the seat group.
		if (bottom && size > 1) {
			// find start index
			int startIndex = sit.indexOfSeat(cardState.getMajor());
			// The scan runs right to left, so the rightmost slot containing the point wins. The
			// dragged card is inserted after that slot and its old entry removed. When the insert
			// comes before the old entry, that entry has moved one place right: start 3 and hit 0
			// insert at 1 and remove 4, while hit 5 inserts at 6 and removes 3. A hit on the slot
			// just before the card changes nothing.
			if (startIndex != -1) {
				// find new end index
				int endIndex = -2;
				
				// go through cards
				for (int i = size - 1; i >= -1; i--) {
					// check end index
					if (i != startIndex) {
						// get rect
						Rect rect;
						// Index -1 is a slot before the first card, reaching one card width to its
						// left. Hit rects are twice the card height so drops a little low still
						// count.
						if (i == -1) {
							// get paramsRect
							RelativeLayout.LayoutParams paramsRect = (RelativeLayout.LayoutParams) seats.get(0).getLayoutParams();
		
							// create paramsRect rect
							rect = new Rect(paramsRect.leftMargin - paramsRect.width,
									paramsRect.topMargin,
									paramsRect.leftMargin + paramsRect.width,
									paramsRect.topMargin + paramsRect.height * 2);
						} else {
							// get paramsRect
							RelativeLayout.LayoutParams paramsRect = (RelativeLayout.LayoutParams) seats.get(i).getLayoutParams();
		
							// create paramsRect rect
							rect = new Rect(paramsRect.leftMargin,
									paramsRect.topMargin,
									paramsRect.leftMargin + paramsRect.width,
									paramsRect.topMargin + paramsRect.height * 2);
						}
		
						// check rect
						if (rect.contains(point.x, point.y)) {
							// set value
							endIndex = i;
							
							// break loop
							break;
						}
					}
				}
				
				// check end index
				if (endIndex != -2 && endIndex + 1 != startIndex) {
					// insert card
					seats.add(endIndex + 1, seat);

					// check end index
					if (endIndex > startIndex)
						// clear position
						seats.remove(startIndex);
					else
						// clear position
						seats.remove(startIndex + 1);
					
					// move card to final position without animation
					moveCard(sit, seat, true);
				}
			}
		}
	}
	
	/**
	 * Uses the history path with group id 2 and a null sit, no animation and no callback.
	 */
	public final void showCards(List<CardView> seats) {
		// create section
		Section section = groupCards(seats, 2);
		
		// arrange
		arrangeGroups(null, section, null, false, true, false, false, null);
	}
	
	protected void setupViews(Map<String, View> viewsByName) { }
	
	protected void adjustLayout(CardLayout layout, int size) { }

	public final void arrangeCards(SitGroup sit, List<CardView> seats) {
		// create section
		Section section = groupCards(seats, 0);
		
		// arrange
		arrangeGroups(sit, section, false, false, null);
	}
	
	public final void arrangeCards(SitGroup sit, List<CardView> seats, int groupId) {
		arrangeCards(sit, seats, groupId, false, null);
	}
	
	public final void arrangeCards(SitGroup sit, List<CardView> seats, int groupId, InGameCallback callback) {
		// create section
		Section section = groupCards(seats, groupId);
		
		// arrange
		arrangeGroups(sit, section, false, callback);
	}
	
	public final void arrangeCards(SitGroup sit, List<CardView> seats, int groupId, boolean useHistory, InGameCallback callback) {
		Section section = groupCards(seats, groupId);
		arrangeGroups(sit, section, useHistory, callback);
	}
	
	public final void arrangeCards(SitGroup sit, List<CardView> seats, boolean arrange, InGameCallback callback) {
		// create section
		Section section = groupCards(seats, 0);

		// The arrange flag chooses bringAllToFront when true and reorderSeats when false.
		arrangeGroups(sit, section, null, false, false, true, false, arrange, callback);
	}
	
	public final void arrangeGroups(SitGroup sit, Section section) {
		arrangeGroups(sit, section, null, false, false, true, false, true, null);
	}
	
	public final void arrangeGroups(SitGroup sit, Section section, InGameCallback callback) {
		arrangeGroups(sit, section, false, callback);
	}
	
	public final void arrangeGroups(SitGroup sit, Section section, CardView startCard, boolean reset, boolean useHistory, boolean animate, boolean create, InGameCallback callback) {
		arrangeGroups(sit, section, startCard, reset, useHistory, animate, create, false, callback);
	}
	
	public final void arrangeGroups(SitGroup sit, Section section, CardView startCard, boolean reset, boolean useHistory, boolean animate, boolean create, boolean arrange, InGameCallback callback) {
		// cleared once a relay takes over finishing the callback
		boolean finished = true;
		
		try {
			// check section
			if (section != null) {
				// get entries
				List<ItemGroup> entries = section.getEntries();
				// Returning here still runs the finally block, so an animated callback gets
				// onFinish without onStart. A null section does the same.
				if (entries == null || entries.size() == 0)
					return;
			
				// check for animation
				if (callback != null && animate)
					// call start
					callback.onStart();
				
				// check for history
				if (useHistory) {
					// clear pending
					if (sit != null)
						sit.reservedSeats.clear();

					// A false result means arrangeAll or its relay owns onFinish, so the finally
					// block skips it.
					finished = arrangeAll(section, callback, animate);
					return;
				}

				// get entries
				entries = section.getEntries();
				// Below this point sit is dereferenced, so only the history path accepts a null
				// sit. Any exception is caught, and finished stays true.
				int entryCount = entries.size();
				
				// get maximum number of seats
				int maxSeats = 0;
				for (int i = 0; i < entryCount; i++) {
					// get entry
					ItemGroup entry = entries.get(i);
					
					// get cards
					maxSeats += entry.getItems().size();
				}
				
				// get group id
				int groupId = section.getId();
	
				// see if dealing
				boolean dealing = sit.seatState.isLocalPlayer() && groupId == 0;
				
				// get cards
				List<CardView> finalSeats = sit.getSeats(groupId);

				// layout seats
				CardLayout layout = new CardLayout(host);
				layout.layoutCards(sit, groupId, useHistory);
				
				// adjust layout
				if (sit.seatState.isLocalPlayer() && groupId == 0)
					adjustLayout(layout, maxSeats);
				
				// get variables
				boolean vertical = layout.isVisible();
				int dim = vertical ?
						layout.getCardWidth() :
						layout.getCardHeight(),
						margin = layout.getMargin(),
						groupMargin = layout.getGroupMargin();
				int defaultEdge = vertical ?
						room.getLongSide() :
						room.getShortSide();
				LinkedList<CardView> scratchSeats = new LinkedList<CardView>();
	
				// get cardSpacing
				int cardSpacing = dim - margin;
				// Cards overlap by margin along the axis, and each later entry is shifted by a
				// further groupSpacing.
				int groupSpacing = dim - groupMargin;
	
				// get center
				int centerX = layout.getCenterX();
				int centerY = layout.getCenterY();
	
				// get default center
				int defaultCenter = vertical ? centerX : centerY;
	
				// get origin
				int x = (int)(vertical ? 0 : centerX - layout.getCardWidth() / 2.0F);
				int y = (int)(vertical ? centerY - layout.getCardHeight() / 2.0F : 0);
				
				// move to final position
				int absI = 0;
				// Centres the whole run on defaultCenter. With one entry, dim 100, margin 40
				// (spacing 60), 3 cards and defaultEdge 1000 with its centre at 500, positions are
				// 390, 450 and 510, and the span 390..610 is centred on 500.
				for (int i = 0; i < entries.size(); i++) {
					// get entry
					ItemGroup entry = entries.get(i);
					
					// get items
					List<Version> cardStates = entry.getItems();
				
					// get id
					int id = entry.getId();

					// layout entry
					int stateCount = cardStates.size();
					// When isVisible is false, both the card index and the entry index are
					// reversed, so the first card takes the far end.
					for (int j = 0; j < stateCount; j++) {
						// get cardState
						Version cardState = cardStates.get(j);
						
						// get adjusted index
						int adjI = vertical ? absI : maxSeats - 1 - absI;
		
						// set location
						int stateX = (int)(
								adjI * cardSpacing +
								defaultEdge / 2.0F +
								(vertical ? i : entries.size() - 1 - i) * groupSpacing -
								((maxSeats - 1) * cardSpacing + dim) / 2.0F -
								(entries.size() - 1) * groupSpacing / 2.0F +
								(defaultCenter - defaultEdge / 2.0F));
	
						// set position
						if (vertical) x = stateX;
						else y = stateX;
						
						// get card view
						CardView card = SitGroup.findSeatById(finalSeats, cardState.getMajor());
						
						// create missing card
						if (card == null && create) {
							// A card the seat group does not have yet is taken from cardViews and
							// set up in place when create is true.
							card = cardViews.get(lookupCardId(this.seat.gameType, cardState.getMajor()));
							card.setTag(cardState);
							card.setLayoutParams(createParams(x, y));
							card.refreshVisibility();
							if (groupId == 0 && sit != null && sit.seatState.isLocalPlayer())
								addTouchListener(card);
							card.setSize(layout.getCardWidth(), layout.getCardHeight());
						}
	
						// check card view
						if (card != null) {
							// add seat
							scratchSeats.add(card);
	
							// check start card
							if (card != startCard) {
								// get size
								card.setSize(layout.getCardWidth(), layout.getCardHeight());
								
								// set state
								Version actualCardState = card.getCardState();
								actualCardState.setState(id);
								boolean checked = reset && actualCardState.isChecked();
								// Checked marks survive only when reset is true; a checked card is
								// raised by getSpacingX.
								actualCardState.setChecked(checked);
								
								// adjust y
								final int finalX = x, finalY = checked ? y - card.getSpacingX() : y;
								
								// check animate
								if (absI == maxSeats - 1 && callback != null && animate) {
									// Only the last card carries the relay. If that card is
									// startCard or is not found, finished stays true and onFinish
									// runs at once in finally.
									finished = false;
									
									// move to final position with event relay
									InGameRelay relay = new InGameRelay(this, callback);
									card.moveWithCallback(finalX, finalY, !dealing, relay);
								} else if (animate)
									card.moveInstant(finalX, finalY, !dealing);
								else
									card.moveToFlagged(finalX, finalY, !dealing);
							}
						}
						
						// update absolute index
						absI++;
					}
				}
				
				// set back to parent
				finalSeats.clear();
				// The seat list is rebuilt in layout order. Cards not found in the section drop
				// out of it, and startCard keeps its place in the order without being moved.
				finalSeats.addAll(scratchSeats);
				
				// bring to front
				if (arrange) SitGroup.bringAllToFront(finalSeats);
				else sit.reorderSeats();
			}
		} catch (Exception ex) {
		} finally {
			if (callback != null && animate && finished) callback.onFinish();
		}
	}
	
	public final void arrangeHand(SitGroup sit, InGameCallback callback) {
		// initialize vars
		boolean finished = true;
		
		try {
			// get cardViews for player hand
			List<CardView> cards = sit.getSeats(0);
			// An empty hand returns here, and finally still calls onFinish without onStart.
			if (cards.isEmpty())
				return;

			// see if dealing
			boolean dealing = sit.seatState.isLocalPlayer();

			// check callback
			if (callback != null)
				callback.onStart();
			
			// get card count
			int cardCount = cards.size();
			
			// layout cards
			CardLayout layout = new CardLayout(host);
			layout.layoutCards(sit, 0, false);
			
			// adjust layout
			if (sit.seatState.isLocalPlayer())
				adjustLayout(layout, cardCount);
			
			// get if visible
			boolean visible = layout.isVisible();
			
			// get dimension
			int dim = visible ?
					layout.getCardWidth() :
					layout.getCardHeight();
	
			// get margin
			int margin = layout.getMargin();
			
			// get dimensions
			int viewWidth = room.getLongSide();
			int viewHeight = room.getShortSide();
			
			// get boundary
			int boundary = visible ?
					viewWidth :
					viewHeight;
	
			// get card spacing
			int cardSpacing = dim - margin;
	
			// get center
			int centerX = layout.getCenterX();
			int centerY = layout.getCenterY();
			
			// get default center
			int defaultCenter = visible ? centerX : centerY;
			
			// get origin
			int x = (int)(visible ? 0 : centerX - layout.getCardWidth() / 2.0F);
			int y = (int)(visible ? centerY - layout.getCardHeight() / 2.0F : 0);
			
			// move to final position
			int cardIndex = 0;
			// The callback ends when the last card arrives, and all other cards move without a
			// relay.
			for (int i = 0; i < cardCount; i++) {
				// get adjusted index
				int adjI = visible ? cardIndex : cardCount - 1 - cardIndex;
				
				// get center X
				int stateX = (int)(adjI * cardSpacing +
						boundary / 2.0F -
						((cardCount - 1) * cardSpacing + dim) / 2.0F +
						(defaultCenter - boundary / 2.0F));
				
				// adjust x position
				if (visible)
					x = stateX;
				else
					y = stateX;

				// layout card
				CardView card = cards.get(i);
				
				// set metrics
				card.setSize(layout.getCardWidth(), layout.getCardHeight());
				
				// animate
				if (cardIndex == cardCount - 1 && callback != null) {
					// call relay
					if (callback != null)
						finished = false;

					// create relay
					card.moveWithCallback(x, y, !dealing, new InGameRelayPlain(this, callback));
				} else
					card.moveInstant(x, y, !dealing);
				
				// update absolute index
				cardIndex++;
			}
			
			// bring to front
			sit.reorderSeats();
		} catch (Exception ex) {
		} finally {
			if (callback != null && finished) callback.onFinish();
		}
	}
	
	public final void moveCard(SitGroup sit, CardView startCard, boolean animate) {
		// The flag goes in as freeze, so it decides whether checked cards stay raised; the move is
		// always instant.
		moveCard(sit, startCard, animate, true);
	}
	
	public final void moveCard(SitGroup sit, CardView startCard, boolean freeze, boolean instant) {
		try {
			// get cards
			List<CardView> cards = sit.seats;
			
			// create section
			Section section = groupCards(cards, 0);
			
			// get entries
			List<ItemGroup> entries = section.getEntries();
			int entryCount = entries.size();
			
			// get maximum number of cards
			int maxCards = 0;
			for (int i = 0; i < entryCount; i++) {
				// get entry
				ItemGroup entry = entries.get(i);
				
				// get cards
				maxCards += entry.getItems().size();
			}
	
			// layout cards
			CardLayout layout = new CardLayout(host);
			layout.layoutCards(sit, 0, false);
	
			// adjust layout
			if (sit.seatState.isLocalPlayer())
				adjustLayout(layout, maxCards);

			// get variables
			boolean vertical = layout.isVisible();
			int dim = vertical ?
					layout.getCardWidth() :
					layout.getCardHeight(),
					margin = layout.getMargin(),
					groupMargin = layout.getGroupMargin();
			int defaultEdge = vertical ?
					room.getLongSide() :
					room.getShortSide();
			LinkedList<CardView> scratchCards = new LinkedList<CardView>();
	
			// get cardSpacing
			int cardSpacing = dim - margin;
			int groupSpacing = dim - groupMargin;
	
			// get center
			int centerX = layout.getCenterX();
			int centerY = layout.getCenterY();
	
			// get default center
			int defaultCenter = vertical ? centerX : centerY;
	
			// get origin
			int x = (int)(vertical ? 0 : centerX - layout.getCardWidth() / 2.0F);
			int y = (int)(vertical ? centerY - layout.getCardHeight() / 2.0F : 0);
			
			// move to final position
			int absI = 0;
			for (int i = 0; i < entryCount; i++) {
				// get entry
				ItemGroup entry = entries.get(i);
				
				// get cardStates
				List<Version> cardStates = entry.getItems();
				
				// get id
				int id = entry.getId();

				// layout entry
				int stateCount = cardStates.size();
				for (int j = 0; j < stateCount; j++) {
					// get cardState
					Version cardState = cardStates.get(j);
					
					// get adjusted index
					int adjI = vertical ? absI : maxCards - 1 - absI;
	
					// set location
					int stateX = (int)(
							adjI * cardSpacing +
							defaultEdge / 2.0F +
							(vertical ? i : entries.size() - 1 - i) * groupSpacing -
							((maxCards - 1) * cardSpacing + dim) / 2.0F -
							(entries.size() - 1) * groupSpacing / 2.0F +
							(defaultCenter - defaultEdge / 2.0F));
	
					// set position
					if (vertical) x = stateX;
					else y = stateX;
					
					// get card view
					CardView finalCard = SitGroup.findSeatById(cards, cardState.getMajor());
	
					// check card view
					if (finalCard != null) {
						// add card
						scratchCards.add(finalCard);
	
						// check start card
						if (finalCard != startCard) {
							// set metrics
							finalCard.setSize(layout.getCardWidth(), layout.getCardHeight());
							
							// get cardState
							Version actualCardState = finalCard.getCardState();
							
							// set state
							actualCardState.setState(id);
							
							// set final cardState
							boolean checked = freeze && actualCardState.isChecked();
							// Same axis maths as arrangeGroups over group 0 of sit.seats.
							// startCard stays where it is, which leaves a dragged card under the
							// finger.
							actualCardState.setChecked(checked);
							
							// check instant
							if (instant)
								finalCard.snapTo(x, checked ? y - finalCard.getSpacingX() : y);
							else
								finalCard.moveToDefault(x, checked ? y - finalCard.getSpacingX() : y);
						}
					}
					
					// update absolute index
					absI++;
				}
			}
			
			// set back to parent
			cards.clear();
			// The list is rebuilt in layout order, so cards not matched by a state drop out.
			cards.addAll(scratchCards);
			
			// bring to front
			SitGroup.bringAllToFront(cards);
		} catch (Exception ex) {}
	}
	
	public final void addTouchListener(CardView seat) {
		seat.setOnTouchListener(this);
		String message = "addListener card value: " + seat.getCardValue();
	}
	
	public abstract boolean onCardTouch(View view, MotionEvent ev);
	
	public final void updateBadge(SitGroup sit, int qty) {
		// get id
		String key = String.valueOf(sit.seatState.getSeat()) + qty;
		// Key is the seat index with qty appended: seat 2 with qty 5 gives "25".
		View badge = viewsByName.get(key);
		
		// update visibility
		if (badge != null)
			badge.setVisibility(VISIBLE);
		
		// store badge
		View previous = badgesByKey.put(sit.seatState.getSeat(), badge);

		// check for existing badge
		if (previous != null && previous != badge)
			// hide badge
			previous.setVisibility(GONE);
	}
	
	public final void refreshGroups(SitGroup sit, Section section) {
		arrangeGroups(sit, section, false, null);
	}

	@Override
	public void createViews() {
		// create card list
		List<String> names = new ArrayList<String>(GameState.imageCache.keySet());
		for (String name : names) {
			// create cardView
			CardView card = new CardView(room);
			
			// set tag
			card.setTag(Version.createDefault());

			// set bmp
			card.setBitmapByName(name);
			
			// set position
			card.setLayoutParams(createParams(
					(room.getLongSide() - room.getCardWidth()) / 2,
					(room.getShortSide() - room.getCardHeight()) / 2));
			
			// add view
			addView(card);
			
			// add to map
			cardViews.put(name, card);
		}
		
		// Runs after all card views exist, so subclasses can rely on cardViews.
		setupViews(viewsByName);
	}
	
	protected final RelativeLayout.LayoutParams createCardParams(SitGroup seat) {
		// create params
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				room.getCardWidth(),
				room.getCardHeight());

		// center on screen
		if (seat == null) {
			params.leftMargin = (room.getLongSide() - room.getCardWidth()) / 2;
			// With no seat, the card is centred in the area above the panel.
			params.topMargin  = (room.getShortSide() - room.getLayerDistance() - room.getCardHeight()) / 2;
		} else {
			// get seat position
			Point drawPoint = seat.sitView.getCenter();
			
			// adjust position
			params.leftMargin = drawPoint.x - room.getCardWidth() / 2;
			params.topMargin = drawPoint.y  - room.getCardHeight() / 2;
		}
		
		return params;
	}
	
	@Override
	public void onClick(View view) {}

	@Override
	public boolean onTouch(View view, MotionEvent ev) {
		// initialize vars
		boolean ret = false;
		
		// Any throwable counts as not handled, so the touch is not consumed.
		try {
			// process touch
			ret = onCardTouch(view, ev);
		} catch (Throwable ex) {}
		
		return ret;
	}
	
	public final void hideBadge(SitGroup sit) {
		// remove from map
		View badge = badgesByKey.remove(sit.seatState.getSeat());
		
		// check for existing value
		if (badge != null)
			// hide view
			badge.setVisibility(GONE);
	}
	
	/**
	 * Removes the newest row without resetting its cards, unlike clearGroups; returns null when
	 * history is empty.
	 */
	public final List<Version> popGroup() {
		// initialize vars
		List<Version> states = null;
		
		// get size
		int size = history.size();
		
		// check size
		if (size > 0)
			// remove last vector
			states = history.remove(size - 1);
		
		return states;
	}
	
	/**
	 * Returns null when history is empty.
	 */
	public final List<Version> peekGroup() {
		// initialize vars
		List<Version> states = null;
		
		// get size
		int size = history.size();
		
		// check size
		if (size > 0)
			// get last vector
			states = history.get(size - 1);
		
		return states;
	}
	
	/**
	 * Resets every card of every row, oldest first, and leaves history empty.
	 */
	public final void clearGroups() {
		// clear history
		while (history.size() > 0) {
			// get vector
			Vector<Version> oldVector = history.remove(0);
			
			// check all cards
			for (Version cardState : oldVector) {
				// get card view
				CardView cardView = getCardView(cardState);
				
				// reset card
				if (cardView != null)
					cardView.reset();
			}
		}
	}
	
	public final void resetCards() {
		// clear groups
		clearGroups();
	}
	
	public final void hideUnused() {
		// get seats
		SparseArray<SitGroup> sits = seat.getSlots();
		// SparseArray keys may be sparse, so each seat is read through keyAt.
		int size = sits.size();
		
		// go through all seats
		for (int i = 0; i < size; i++) {
			// get seat
			SitGroup sit = sits.get(sits.keyAt(i));
			
			// check if not the host's
			if (!sit.seatState.isHost())
				// hide badge
				hideBadge(sit);
		}
	}
	
	protected final boolean isLandscape() {
		return seat.freeSlots == 1;
	}
}
