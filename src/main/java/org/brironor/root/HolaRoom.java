/*
 * Card-game room screen that adds card taking, laying down cards and group selection for the local
 * seat on top of the generic game screen. Server events reach it through hooks such as
 * onBetPlaced, onMoneyTransfer, onDefaultAction and onRoundStart. These hooks set the shared
 * fields (choicePending, turnOffPending, phomCardIds, pendingSelection, isChot, awaitingEat) and
 * move CardView objects between a seat's seats, reservedSeats and standbySeats lists. Taps come
 * back through onBetTouched and through the RoomActionListener installed in initialize; both read
 * those fields, check the selection and send requests through CommandSender. resetSeats clears
 * every field this class adds.
 */
package org.brironor.root;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;

import com.songbai.online.R;

import org.brironor.anim.PageCallback;
import org.brironor.base.GameScreen;
import org.brironor.command.CommandSender;
import org.brironor.data.AttrNames;
import org.brironor.data.ExtNames;
import org.brironor.handler.card.Command;
import org.brironor.layout.HolaLayout;
import org.brironor.layout.InGameLayout;
import org.brironor.model.GroupList;
import org.brironor.model.ItemGroup;
import org.brironor.model.ItemInfo;
import org.brironor.model.Section;
import org.brironor.model.SectionList;
import org.brironor.model.Version;
import org.brironor.registry.IdLookup;
import org.brironor.utils.GameUtils;
import org.brironor.utils.dialog.DialogFactory;
import org.brironor.utils.dialog.PostcardDialog;
import org.brironor.widget.CardView;
import org.brironor.widget.ItemSelectedListener;
import org.brironor.widget.SitGroup;

public class HolaRoom extends GameScreen 
                     implements ItemSelectedListener {

	/** Cờ tt có lựa chọn đổi bài, tố tome, tố sám**/
	boolean choicePending = false;
	
	/** Cờ tt có tắt tố*/
	boolean turnOffPending = false;
	
	/** Danh sách tất cả các lá bài có thể tắt trong trường hợp tắt heo qua hoặc thối lạc**/
	Set<Integer> phomCardIds = null;
	
	/**
	 * Cards started blinking by onSeatData; onTurnReset stops their animation and empties the set,
	 * while resetSeats only empties it.
	 */
	private Set<CardView> blinkingCards = new HashSet<CardView>(3);
	
	/**
	 * Groups parsed from bet event 26 for the local player only; the case 26 tap shows them in a
	 * PostcardDialog, and RoomActionListener.getState exposes them to the layout.
	 */
	GroupList pendingSelection;
	
	
	/**
	 * Latches to true once an "ischot" value of 1 arrives, and stays true until resetSeats or
	 * onLeaveRoom; EatCardCallback reads it to choose the money sound.
	 */
	boolean isChot = false;
	
	/**
	 * Set by applyEatCard when the local seat takes a card; the next dealToSeats for the local
	 * seat checks the taken card and clears it.
	 */
	private boolean awaitingEat = false;
	
	public HolaRoom() {
		
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.hola_screen;
	}
	
	@Override
	protected final void initialize(Bundle savedInstanceState) {
		// The RoomActionListener routes the layout's flag queries, group results and seat taps
		// back into this room; inGameLayout is cast to HolaLayout here and everywhere else in this
		// class.
		super.initialize(savedInstanceState);
		((HolaLayout)inGameLayout)
		.setHost(new RoomActionListener(this));
	}

	@Override public final void onItemSelected(ItemInfo sender) {
		// Called by the PostcardDialog opened in onBetTouched case 26, after this room registers
		// itself as its selection listener.
		sendSelectedMeld(sender);
	}
	
	/**
	 * Gửi yêu cầu đổi bài được chọn đến server
	 */
	void sendSelectedMeld(ItemInfo sender) {
		// Both fields are cleared before sending, so RoomActionListener.canAct reports false and
		// the choice cannot be offered again for the same event.
		choicePending = false;
		pendingSelection = null;
		// The hint for action 26 is attached to the request only when present, then removed;
		// sender.name is sent as the chosen entry.
		final String anchorId = getHintById(26);
		final CommandSender s = CommandSender.getInstance();
		
		final String index = sender.name;
		
		Map<String, String> params = new HashMap<String, String>();
		params.put(AttrNames.getInstance().getName(22), ExtNames.getInstance().getName(26));
		params.put(AttrNames.getInstance().getName(61), index);
		if (anchorId != null) params.put(AttrNames.getInstance().getName(
				      56), anchorId);
 		s.send(params, false);
		removeAnchor(anchorId);
		if (bottomMenu != null) bottomMenu.clearMenus();
	}	
	
	@Override protected final void onSeatData(
            SitGroup self, Map<String, String> params) {
		// The base class handles the seat first; this override only adds card display for the
		// local player, reading the lists under keys 57 and 58.
		super.onSeatData(self, params);
		/** Lấy ra các lá cây mở mới đáng để hiện ra **/
		String flippedCards = getMapValue(params, 
				      57);
		/** Lấy ra các lá tắt đáng để hiện ra **/
		String turnOffCards = getMapValue(params,
					  58);
		
		if (self != null && 
		    self.seatState.isLocalPlayer()) {
			/** 
			 * Hiện ra các lá tắt ngay. 
			 */
			boolean bopFlag = false;
			// When key 57 is empty, the key 58 list is used in blink mode instead; for example, 57
			// empty and 58 "3,7" marks and blinks cards 3 and 7 instead of flipping them.
			if (TextUtils.isEmpty(flippedCards)) {
				flippedCards = turnOffCards;
				bopFlag = true;
			}
			
			if (!TextUtils.isEmpty(flippedCards)) {
				/** Lấy ra các lá bắt cần xoay mặt và làm động**/
				String[] indexes = flippedCards.split(",");
				int len = indexes.length;
				if (!bopFlag) {
					for (int i = 0; i < len; i++) {
						// Ids that match no card in the main hand give null and are skipped.
						CardView card = self.findSeatInMain(GameUtils
								 .parseIntOrMin(indexes[i]));
						if (card != null) {
							card.flipAndRefresh(true);
						}
					}
				} else {
					for (int i = 0; i < len; i++) {
						CardView card = self.findSeatInMain(GameUtils
								.parseIntOrMin(indexes[i]));
						if (card != null) {
							card.setCardFlag(true);
							Animation anim = AnimationUtils.loadAnimation(this,
									R.anim.card_blink);
							card.startAnimation(anim);
							// Kept so onTurnReset can later cancel this animation and clear the
							// flag.
							blinkingCards.add(card);
						}
					}
				}
			}
		}
	}
	
	@Override
	public final void onBetPlaced(SitGroup self,
            Map<String, String> params, String userName, 
            IdLookup lookup, String data) {
		super.onBetPlaced(self, params, userName, lookup, data);
		// Case 6 marks the seat ready, and the take action in onBetTouched case 6 refuses to run
		// until this flag is set.
		switch (lookup.value) {
			case 6: 
				/** bắt bài */
				if (self != null) {
					self.seatState.setReady(true);
				}
				break;
			case 24: {
				// Turns on the flag read by RoomActionListener.isActive and collects the ids
				// allowed for laying down; ids parsing to Integer.MIN_VALUE are dropped, so
				// "4,9,x" yields {4, 9}. A later non-empty list adds to the set instead of
				// replacing it, and an empty list sets it to null.
				turnOffPending = true;
				final String cardIds = getMapValue(params, 
						                 57);
				if (!TextUtils.isEmpty(cardIds)){
					final String[] convertedCardIds = cardIds.split(",");
					if (convertedCardIds != null){
						for (String convertedCardId : convertedCardIds) {
							int cardId = GameUtils.parseIntOrMin(convertedCardId);
							if (cardId != Integer.MIN_VALUE) {
								if (phomCardIds == null) {
									phomCardIds = new HashSet<Integer>();
								}
								phomCardIds.add(cardId);
							}
						}
					}
				} else {
					phomCardIds = null;
				}
				break;
			}
			case 26: {
				if (self != null) {
					final String content = getMapValue(params, 61);
					if (content != null && self.seatState.isLocalPlayer()) {
						// Only the local player gets a pending choice; other seats' content is
						// ignored.
						choicePending = true;
						pendingSelection = 
								new GroupList();
						
						pendingSelection.parseGroups(content);
					}
				}
				break;
			}
		} 
		
		// Checked after every bet event: "1" sets the flag, any other non-empty value leaves it
		// false, and once true later values are not read.
		final String isChot = params.get("ischot");
		if (!this.isChot && !TextUtils.isEmpty(isChot)) {
			this.isChot = GameUtils.parseIntOrMin(isChot) == 1;
		}
	}
	
	@Override
	protected final void dealGroup(SitGroup self, SectionList sections,
            Map<String, String> params, PageCallback callback) {
		// The local player's groups are not dealt through the base class; every other seat is.
		if (!self.seatState.isLocalPlayer()) {
			super.dealGroup(self, sections, params, callback);
		} 
	}
	
	@Override
	protected final void dealToSeats(SitGroup self, SitGroup target,
            SectionList sections, String prefix, long delay, 
            Map<String, String> params) {
		try {
			// After a local take, the last reserved card is compared with the first item of the
			// first group in section 2. A mismatch returns that card to the hand. For example, a
			// reserved card with value 12 against a server major of 15 is moved back to the hand
			// and gets its touch listener again. An empty reserved list counts as a match. Any
			// exception from this check, such as a missing section, is caught so the base deal
			// below still runs.
			if (awaitingEat && self.seatState.isLocalPlayer()) {
				boolean checkQuack = false;
				awaitingEat = false;
				final List<CardView> seats = self.reservedSeats;
				if (!seats.isEmpty()) {
					final CardView latter = seats.get(seats.size() - 1);
					ItemGroup firstGroup = findEntryById(sections, 2).getEntries().get(0);
					Version keepCard = firstGroup.getItems().get(0);
					checkQuack = latter.getCardValue() == keepCard.getMajor();
				} else {
					checkQuack = true;
				}
				
				/**
				 * Lá cuối cùng không khớp với lá được giữ thì trả lá đó về bài trên tay.
				 */
				if (!checkQuack) {
					if (!seats.isEmpty()) {
						final List<CardView> mainSeats = self.seats;
						CardView eatCard = seats.remove(seats.size() - 1);
						((HolaLayout)inGameLayout).addTouchListener(eatCard);
						mainSeats.add(eatCard);
						((HolaLayout)inGameLayout).arrangeCards(self,	mainSeats);
					}
				}
			}
		} catch (Exception ex) {
		}
		
		super.dealToSeats(self, target, sections, prefix, delay, params);
	}

	@Override
	public final boolean isSupported(int value) {
		// Every value is reported as supported.
		return true;
	}
	
	@Override
	public final boolean onBetTouched(View v, int bet, String seatId) {
		// With no local seat the tap is ignored and false is returned.
		final String anchorId = userHints.get(seatId);
		final SitGroup self = cardHelper.getSitGroup();
		final boolean result;
		if (self != null) {
			switch (bet) {
				case 6: /** Lấy bài đã bị vứt'*/
				{
					// Needs the ready flag from bet event 6 and exactly one checked card. A card
					// marked build 1 only produces a warning; onMoneyTransfer puts that mark on a
					// card received from another seat.
					if (self.seatState.isReady()) {
						List<Version> selectedCards = self.getCheckedStates();
						boolean check = false;
						if (selectedCards.isEmpty()) {
							showToast((CharSequence)getString(R.string.msg_must_chose_one_card));
							return false;
						} else if (selectedCards.size() != 1) {
							showToast((CharSequence)getString(R.string.only_chose_one_card));
							return false;
						} else {
							Version version = selectedCards.get(0);
							if (version.getBuild() == 1) {
								showToast((CharSequence)getString(
										R.string.warning_fire_eatcard));
							} else {
								check = true;
							}
						}
						
						if (check) {
							/**
							 * Chọn đúng chỉ duy nhất một lá bài.
							 */
							self.setLocked(false);
							int cardIndex = selectedCards.get(0).getMajor();
							applyEatCard(self, cardIndex);
							final CommandSender s = 
									CommandSender.getInstance();
							s.playCards(Integer.toString(cardIndex), anchorId);
							if (anchorId != null) {
								removeAnchor(anchorId);
							}
							return true;
						}
					}
					return false;
				}
				case 23:
				{
					// Only shows a confirmation dialog whose ReportCallback carries the anchor;
					// the tap itself returns false.
					showDialog2(DialogFactory.showAnchorTutorial(v,
							getString(R.string.qst_eat_card), new ReportCallback(this, anchorId), this));
				}
				return false;
				case 24: {
					// The selection is sent only when it has the same size as phomCardIds and each
					// selected id is in that set. For example, with {4, 9}, selecting 9 and 4
					// sends the request, while selecting only 4 opens a confirmation dialog with
					// JoinTableCallback instead.
					final List<Version> readySeats = self.getCheckedStates();
					if (readySeats.size() > 0) {
						
						Integer[] cardIds = null;
						if (readySeats != null) {
							cardIds = new Integer[readySeats.size()];
							int i = 0;
							for (Version version : readySeats) {
								cardIds[i] = version.getMajor();
								i++;
							}
						}
						
						/**
						 * Các lá được chọn phải thỏa mãn như sau: Là tất cả các lá bài tích phỏm nằm trong 1 cây đủ điều kiện tích phỏm
						 */
						int cardSelectedSize = cardIds.length;
						boolean readyForSend = false;
						if (phomCardIds != null) {
							if (phomCardIds.size() == cardSelectedSize) {
								/**
								 * Kiểm tra chéo xem các lá bài được chọn có đủ điều kiện hay không.
								 */
								boolean check2 = true;
								for (int i = 0; i < cardSelectedSize; i++) {
									if (!phomCardIds.contains(cardIds[i])) {
										check2 = false;
										break;
									}
								}
								
								if (check2) {
									readyForSend = true;
								}
							}
						}
						
						if (readyForSend) {
							/**
							 * Cho tính năng tắt tố hết hiệu lực.
							 */
							turnOffPending = false;
							// The stored ids are discarded after a successful send, so the next
							// case 24 event starts a new set.
							phomCardIds = null;
							
							final CommandSender s = CommandSender.getInstance();
							s.layDownMeld(joinIds(cardIds), anchorId);
							if (anchorId != null) {
								removeAnchor(anchorId);
							}
							return true;
						} else {
							/**
							 * Hiện một menu yêu cầu được trả lời.
							 */
							showDialog2(DialogFactory.showAnchorTutorial(v,
									getString(R.string.qst_turnoff_phom), new JoinTableCallback(this, cardIds, anchorId), this));
						}
					}
					else if (phomCardIds != null 
								&& !phomCardIds.isEmpty()) {
						// With nothing selected, every flipped card in hand is flipped back, then
						// each card allowed for laying down is flipped up to show the valid
						// choice.
						List<CardView> seats = self.seats;
						for (CardView card : seats) {
							if (card.isFlipped()) {
								card.flipAndRefresh(false);
							}
						}
						
						for (Integer cardId : phomCardIds) {
							CardView card = self.findSeatInMain(cardId.intValue());
							if (card != null) {
								if (!card.isFlipped()) {
									card.flipAndRefresh(true);
								}
							}
						}
					}
				}
				return false;
				case 26: {
					// The dialog opens only while a choice is pending and its group list is not
					// empty; the pick comes back through onItemSelected.
					if (choicePending) {
						if (pendingSelection != null) {
							final List<ItemInfo> groups = pendingSelection.getGroups();
							final boolean itemsNotEmpty = !groups.isEmpty();
							if (itemsNotEmpty) {
								PostcardDialog dialog = 
										new PostcardDialog(
												this, 
												this,
												cardHelper.gameType);
								dialog.show();
								dialog.setSelectionListener(this);
								dialog.showCards(groups);
							}
						}
					}
					return false;
				}
				case 30:
					/** Nếu người chơi từ chối bắt heo, thì reset cờ có lựa chọn bắt bài..*/
					choicePending = false;
				default:
					result = super.onBetTouched(v, bet, seatId);
				break;
			}
		} else {
			result = false;
		}
		return result;
	}
	
	@Override
	public final InGameLayout getGameLayout() {
		return (HolaLayout)inGameLayout;
	}
	
	@Override public final boolean canDealTo(SitGroup group) {
		return !group.seatState.isLocalPlayer();
	}

	@Override
	protected final void onTurnReset() {
		// Each card loses its flag and has its animation cancelled and reset, then is removed
		// through the iterator, which leaves the set empty.
		Set<CardView> cards = blinkingCards;
		if (!cards.isEmpty()) {
			for (Iterator<CardView> iter = cards.iterator();
				iter.hasNext();) {
				CardView card = iter.next();
				card.setCardFlag(false);
				Animation anim = card.getAnimation();
				if (anim != null) {
					anim.cancel();
					anim.reset();
					String message = "reset blink value: " + card.getCardValue();
				}
				iter.remove();
			}
		}
	}
	
	@Override public final void onTableReset(Command cmd) {
		super.onTableReset(cmd);
		// Dropped here so a take from an earlier table is not checked on the next deal.
		awaitingEat = false;
	}
	
	@Override
	protected final boolean isAnimated() {
		return false;
	}
	
	@Override protected final void resetSeats() {
		super.resetSeats();
		awaitingEat = false;
		isChot = false;
		phomCardIds = null;
		choicePending = false;
		
		turnOffPending = false;
		pendingSelection = null;
		blinkingCards.clear();
	}
	
	@Override
	public final void onLeaveRoom(Command command) {
		super.onLeaveRoom(command);
		// Only isChot is cleared here; the other fields wait for resetSeats.
		isChot = false;
	}
	
	@Override public final void onMoneyTransfer(Command cmd) {
		// The value under key 71 gives the receiving seat and the value under key 124 gives the
		// source seat. The first id under key 41 (for example 17 from "17,5") becomes a Version
		// marked build 1. That card is taken from the source's reserved list, tagged with that
		// Version and added to the receiver's hand if local, otherwise to its standby list. Both
		// rows are then rearranged, with EatCardCallback pausing commands during the receiver's
		// arrangement.
		Map<String, String> params = cmd.getParams();
		String owner = getMapValue(params, 
				                71);
		String source = 
				getMapValue(params,
						124);
		
		String data = getMapValue(params, 
				        41);
		Version changed = null;
		if (!TextUtils.isEmpty(data)) {
			int cardId = GameUtils.parseIntOrDefault(
					data.indexOf(",") != -1 
					? data.split(",")[0] 
							: data, 
							Integer.MIN_VALUE);
			changed = new Version(cardId);
			changed.setBeta();
			changed.setStable();
			changed.setUpdated();
			changed.setBuild(1);
		}
		
		if (changed != null) {
			SitGroup self = cardHelper.getSlotByKey(owner);
			SitGroup target = cardHelper.getSlotByKey(source);
			final List<CardView> seatsFrom = 
					target.reservedSeats;
			final List<CardView> seatsTo;
			if (self.seatState.isLocalPlayer()) {
				seatsTo = self.seats;
			} else {
				seatsTo = self.standbySeats;
			}
			int cardId = changed.getMajor();
			CardView changedCard = SitGroup.removeSeatById(seatsFrom,
					cardId);
			changedCard.setTag(changed);
			changedCard.setState(1);
			seatsTo.add(changedCard);
			// Touch listeners are removed from a card leaving the local player and added to a card
			// arriving at the local player, so only the local hand stays tappable.
			if (target.seatState.isLocalPlayer()) {
				changedCard.clearListeners();
			}
			if (self.seatState.isLocalPlayer()) {
				((HolaLayout)inGameLayout).addTouchListener(changedCard);
			}
			((HolaLayout)inGameLayout).arrangeCards(
					target, 
					seatsFrom, 
					2);
			((HolaLayout)inGameLayout).arrangeCards(
					self, 
					seatsTo,
					!self.seatState.isLocalPlayer() 
					? 3 
							: 0,
					new EatCardCallback(this, self));
			
			if (self != null) {
				final String roomData = getMapValue(params,
						60);
				self.initRoomInfo(roomData);
			}
		}
	}
	
	/**
	 * Sets awaitingEat even when the card is not in the hand. A found card loses its listeners and
	 * moves from the hand to the seat's list 2; both rows are rearranged, the moved row with a
	 * TableLayoutListener.
	 */
	void applyEatCard(SitGroup group, int cardId) {
		awaitingEat = true;
		
		List<CardView> seatsFrom = group.seats;
		List<CardView> seatsTo = group.getSeats(2);
		
		CardView changedCard = pickCard(seatsFrom, cardId);
		if (changedCard != null) {
			changedCard.clearListeners();
			seatsTo.add(changedCard);
			((HolaLayout)inGameLayout).arrangeCards(group, 
                    seatsTo, 
                    2, 
                    false,
                    new TableLayoutListener(this));
			((HolaLayout)inGameLayout).arrangeCards(
                    group, seatsFrom, 0);
		}
	}
	
	@Override public final void onDefaultAction(Command command) {
		// Section 4 of the key 40 data lists the seat's cards in order. Each card is taken from
		// the hand first, then from the standby list, and otherwise newly bound. The standby list
		// is then replaced in that order. For example, if card 5 is in hand and card 8 is nowhere,
		// 5 is moved and 8 is created.
		SitGroup target = cardHelper.findByCommand(command);
		Map<String, String> params = command.getParams();
		String keptCards = getMapValue(params, 
				       40);
		if (!TextUtils.isEmpty(keptCards)) {
			if (bottomMenu != null) {
				bottomMenu.clearMenus();
			}
			
			// Room info is cleared only for the local player.
			if (target.seatState.isLocalPlayer()) {
				target.clearRoomInfo();
			}
			
			SectionList data = new SectionList();
			data.parseSections(keptCards);
			
			Section section = findEntryById(
					data, 4);
			if (section != null) {
				List<CardView> standbySeats = target.seats;
				List<CardView> keepSeats = target.standbySeats;
				Queue<CardView> updatedSeats = new LinkedBlockingQueue<CardView>();
				boolean isStable = target.seatState.isLocalPlayer();
				
				List<ItemGroup> values = section.getEntries();
				for (int i = 0, len = values.size(); i < len; i++) {
					ItemGroup group = values.get(i);
					List<Version> versions = group.getItems();
					for (int j = 0, len2 = versions.size(); j < len2; j++) {
						Version version = versions.get(j);
						int cardId = version.getMajor();
						CardView card = SitGroup.removeSeatById(standbySeats, cardId);
						
						if (card != null) {
							if (isStable) {
								// Cards leaving the local player's hand lose their listeners,
								// since they are no longer meant to be tapped.
								card.clearListeners();
							}
						} else {
							card = SitGroup.removeSeatById(keepSeats, cardId);
							if (card == null) { 
								card = ((HolaLayout)inGameLayout)
										.bindCard(
												target, 
												null, 
												version, 
												0,
												section.getId());
							}
						}
						updatedSeats.add(card);
					}
				}
				keepSeats.clear();
				keepSeats.addAll(updatedSeats);
				((HolaLayout)inGameLayout).refreshGroups(target, section);
				((HolaLayout)inGameLayout).arrangeCards(target, standbySeats, 0, new MeldCallback(this));
			}
		}
	}

	public final void onRoundStart(Command cmd) {
		// Returns early unless both key 40 and key 41 are present. The card under key 41 is taken
		// from the target's hand, or bound anew when absent. It is given state 2 and added to the
		// other seat's standby list. Its groups are arranged with ShowCallback, which pauses
		// commands.
		Map<String, String> params = cmd.getParams();
		String self = getMapValue(params, 71);
		String index = getMapValue(params, 124);
		
		SitGroup target = cardHelper.getSlotByKey(index);
		SitGroup group = cardHelper.getSlotByKey(self);
		
		final String data = getMapValue(params, 40);
		final String cardId = getMapValue(params, 41);
		if (data == null || cardId == null) {
			return;
		}
		
		if (target.seatState.isLocalPlayer()) {
			target.clearRoomInfo();
		}
		
		SectionList sections = new SectionList();
		sections.parseSections(data);
		
		final Version version = 
				new Version(GameUtils.parseIntOrMin(cardId));
		version.setStable();
		version.setBeta();
		version.setBuild(2);
		
		List<CardView> randomSeats = target.seats;
		
		List<CardView> rankedSeats = group.standbySeats;
		
		CardView card = SitGroup.removeSeatById(randomSeats, version.getMajor());
		if (card == null) {
			card = ((HolaLayout)inGameLayout).bindCard(
					target, 
					group,
					version,
					0, 
					group.seatState.isLocalPlayer() 
							? 0 
							: 4);
		} else {
			if (target.seatState.isLocalPlayer()) {
				card.clearListeners();
			}
		}
		
		card.setState(2);
		rankedSeats.add(card);
		
		((HolaLayout)inGameLayout).arrangeCards(
                target, randomSeats, 0);
		((HolaLayout)inGameLayout).arrangeGroups(
				group,
				findEntryById(sections, 4),
				new ShowCallback(this));
		
		if (target.seatState.isLocalPlayer()) {
			// A pending choice is dropped only when the local player is the seat that gave up the
			// card.
			choicePending = false;
		}
	}
	
	@Override
	public final void onPlayerWon(Command cmd) {
		super.onPlayerWon(cmd);
		// Stops any blinking cards and drops the pending group choice when a player wins.
		onTurnReset();
		pendingSelection = null;
		choicePending = false;
	}
	
}
