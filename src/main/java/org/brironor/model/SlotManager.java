/*
 * Tracks the table's SitGroup slots in two indexes, slots by seat number and slotsByKey by user
 * id, and keeps them in step as commands seat, move and release players. applyCommand picks a
 * slot, updates its PlayerState and re-registers it. releaseSlot notifies the SlotListener, resets
 * the slot and re-registers it under its reset state, and updateSlot then refreshes the seat views
 * of empty slots. Host and local-player flags decide which slot is picked, marked host or
 * refreshed. setConfig and parseSlotConfig store table settings taken from attribute maps.
 */
package org.brironor.model;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.brironor.base.GameScreen;
import org.brironor.data.AttrNames;
import org.brironor.handler.card.Command;
import org.brironor.utils.GameUtils;
import org.brironor.utils.SeatOrder;
import org.brironor.widget.SitGroup;

public final class SlotManager {
	/**
	 * Static, so every instance shares it. In xocDia mode this seat index is reserved for the
	 * host.
	 */
	public static int maxSlots = 6;
	
	public int gameType = -1;
	
	public int count = 0;
	
	public int maxLevel = -1;
	
	public int mode = -1;
	
	public int vipLevel = -1;
	
	public int freeSlots = -1;
	
	public int limit = -1;
	
	public String iconUrl;
	
	public String hint;
	
	public int delayMs;
	
	public void setCallback(SlotListener value) {
		callback = value;
	}
	
	public void setChangeListener(ChangeListener value) {
		changeListener = value;
	}
	
	private static String lookupParam(Map<String, String> attrs, int attr) {
		return AttrNames.getInstance().getAttribute(attrs, attr);
	}
	
	/**
	 * Outside xocDia mode the slot is simply seat icon. In xocDia mode a host goes to seat
	 * maxSlots, and others get the first non-busy seat in SeatOrder order other than maxSlots.
	 * With order 0,1,2 and seat 0 busy, seat 1 is returned; when all are busy the result is seat
	 * maxSlots.
	 */
	private SitGroup pickSlot(int icon, boolean useKey) {
		SitGroup slot;
		
		if(!GameScreen.xocDiaMode) {
			slot = getSlot(icon);
		} else {
			if(useKey) {
				slot = getSlot(maxSlots);
			} else {
				int temp;
				Iterator<Integer> it = SeatOrder.seatIndexes().iterator();
				
				// First free slot other than the last one
				while(it.hasNext()) {
					temp = it.next();
					slot = getSlot(temp);
					if(!slot.busy && temp != maxSlots) {
						return getSlot(temp);
					}
				}
				
				slot = getSlot(maxSlots);
			}
		}
		
		return slot;
	}
	
	/**
	 * registerSlot writes both maps, and unregisterSlot removes from both.
	 */
	private SparseArray<SitGroup> slots = new SparseArray<SitGroup>(4);
	private Map<String, SitGroup> slotsByKey = new HashMap<String, SitGroup>(4);
	
	private SitGroup releaseSlot(SitGroup slot) {
		if(slot != null) {
			if(callback != null) {
				// The listener is told before any reset, so it still sees the outgoing player's
				// state.
				callback.onSlotRemoved(slot);
			}
			
			if(changeListener != null) {
				// ChangeListener declares no callbacks
				slot.seatState.getUserId();
			}
			
			// Must run before the resets below, because it removes the entry under the old user
			// id. After a reset, that id is gone.
			slotsByKey.remove(slot.seatState.getUserId());
			slot.reset();
			slot.seatState.reset();
			
			if(slot.sitView.getLayoutType() == 0) {
				slot.sitView.updateTopMargin(true);
			}
			
			slot.sitView.resetGray();
			slot.resetSeats(slot.seatState.wasLocalPlayer());
			
			slot.busy = false;
			
			// Re-registers the slot under the seat and user id left by the reset. A null slot
			// skips all of this and null is returned.
			unregisterKey(slot);
		}
		
		return slot;
	}
	
	private void unregisterKey(SitGroup slot) {
		// Drops any entry keyed by the seat number as a string, then writes the slot back into
		// both maps through registerSlot.
		int temp = slot.seatState.getSeat();
		slotsByKey.remove(String.valueOf(temp));
		registerSlot(slot);
	}
	
	public SparseArray<SitGroup> getSlots() {
		return slots;
	}
	
	public SitGroup getSlot(int index) {
		return slots.get(index);
	}
	
	public SitGroup getSlotByKey(String specialKey) {
		return slotsByKey.get(specialKey);
	}
	
	/**
	 * Only the slot whose key matches the command is marked host; if none matches, none stays
	 * host. Iterates over a snapshot of the keys.
	 */
	public SitGroup useCommand(Command command) {
		// activeSlot is null when the command's key is not registered, and then every slot gets
		// setHost(false).
		SitGroup activeSlot = findByCommand(command);
		Object[] allSlots = slotsByKey.keySet().toArray();
		Object key;
		SitGroup tempSitGroup;
		
		for(int i = 0; i < allSlots.length; i++) {
			key = allSlots[i];
			tempSitGroup = slotsByKey.get(key);
			
			final boolean active = tempSitGroup == activeSlot;
			tempSitGroup.seatState.setHost(active);
			tempSitGroup.updateKeyState();
		}
		
		return activeSlot;
	}
	
	public SitGroup applyCommand(Command cmd, boolean attrs) {
		Map<String, String> temp = cmd.getParams();
		// Attribute 34 chooses the seat outside xocDia mode; a missing value means seat 0.
		int id = GameUtils.parseIntOrDefault(lookupParam(temp, 34), 0);
		boolean isHost = "1".equals(lookupParam(temp, 38));
		boolean isDealer = "1".equals(lookupParam(temp, 208));
		
		SitGroup slot = pickSlot(id, isHost);
		
		if(slot != null) {
			// Replaced by the picked slot's own seat, so update receives the real seat even when
			// xocDia mode picked another index.
			id = slot.seatState.getSeat();
			final PlayerState state = slot.seatState;
			state.update(temp, isHost, id, isDealer);
			// Empty flags are cleared before updateSlot, so it takes its not-empty
			// branch.
			state.setEmpty(false);
			state.setPreviouslyEmpty(false);
			// Re-registers the slot so slotsByKey picks up the user id just written by update.
			unregisterKey(slot);
			slot.refresh(attrs);
			
			updateSlot(slot);
			
			if(changeListener != null) {
				// ChangeListener declares no callbacks
				state.getUserId();
			}
		}
		
		return slot;
	}
	
	private SlotListener callback;
	ChangeListener changeListener;
	
	public void registerSlot(SitGroup slot) {
		// Overwrites any entry at the same seat or user id, and does not remove an entry under the
		// slot's previous user id.
		int seat = slot.seatState.getSeat();
		
		slots.put(seat, slot);
		slotsByKey.put(slot.seatState.getUserId(), slot);
	}
	
	private XmlParser config;
	
	public void setConfig(Map<String, String> config) {
		// Each call replaces the previous config. setPremium dereferences config, so setConfig
		// must be called first.
		this.config = new XmlParser();
		this.config.parse(config);
	}
	
	public XmlParser getConfig() {
		return config;
	}
	
	/**
	 * Reset all slots.
	 * @param contentChanged
	 */
	public void refreshAll(boolean contentChanged) {
		SparseArray<SitGroup> slts = this.slots;
		int n = slts.size();
		SitGroup slot;
		
		for(int i = 0; i < n; i++) {
			// keyAt walks the SparseArray in ascending seat order.
			slot = slts.get(slts.keyAt(i));
			if(slot != null) {
				slot.reset();
			}
		}
		
		if(callback != null) {
			callback.onStateChanged(contentChanged);
		}
	}
	
	/**
	 * Returns the lowest-numbered seat that is the local player's own, or null.
	 */
	public SitGroup getSitGroup() {
		SparseArray<SitGroup> slts = this.slots;
		int n = slts.size();
		SitGroup tempSlot;
		
		for(int i = 0; i < n; i++) {
			tempSlot = slts.get(slts.keyAt(i));
			// Ascending iteration makes this the lowest such seat.
			if(tempSlot != null && tempSlot.seatState.isLocalPlayer()) {
				return tempSlot;
			}
		}
		
		return null;
	}
	
	public SitGroup releaseByKey(String specialKey) {
		return releaseSlot(getSlotByKey(specialKey));
	}
	
	public SitGroup findByCommand(Command cmd) {
		Map<String, String> attrs = cmd.getParams();
		// The value of attribute 35 is used as the user-id key.
		String state = lookupParam(attrs, 35);
		
		return getSlotByKey(state);
	}
	
	public void parseSlotConfig(Map<String, String> attrs) {
		gameType = GameUtils.parseIntOrMin(lookupParam(attrs, 23));
		
		count = GameUtils.parseIntOrMin(lookupParam(attrs, 200));
		
		maxLevel = GameUtils.parseIntOrMin(lookupParam(attrs, 24));
		
		mode = GameUtils.parseIntOrMin(lookupParam(attrs, 27));
		
		vipLevel = GameUtils.parseIntOrMin(lookupParam(attrs, 12));
		
		limit = GameUtils.parseIntOrMin(lookupParam(attrs, 139));
		
		freeSlots = GameUtils.parseIntOrMin(lookupParam(attrs, 18));
		
		iconUrl = lookupParam(attrs, 206);
		
		hint = lookupParam(attrs, 207);
		
		// Every other number uses parseIntOrMin, while delayMs falls back to 1000 when missing or
		// invalid.
		delayMs = GameUtils.parseIntOrDefault(lookupParam(attrs, 213), 1000);
	}
	
	public void unregisterSlot(SitGroup slot) {
		slots.remove(slot.seatState.getSeat());
		slotsByKey.remove(slot.seatState.getUserId());
	}
	
	public void setPremium(int value) {
		int n;
		int i;
		SparseArray<SitGroup> slts;
		SitGroup slot;
		
		// Only value 2 turns premium on in config, but every slot still receives the raw value
		// through setScore.
		boolean flag = value == 2;
		config.setPremium(flag);
		
		slts = slots;
		n = slts.size();
		
		for(i = 0; i < n; i++) {
			slot = slts.get(slts.keyAt(i));
			if(slot != null) {
				slot.setScore(value);
			}
		}
	}
	
	/**
	 * Releases every slot that is not empty.
	 */
	public void clearAll() {
		SparseArray<SitGroup> slts = this.slots;
		int n = slts.size();
		SitGroup slot;
		
		for(int i = 0; i < n; i++) {
			slot = slts.get(slts.keyAt(i));
			
			if(!slot.seatState.isEmpty()) {
				slot.reset();
				releaseSlot(slot);
			}
		}
		
		if(callback != null) {
			// Fires once after all releases, not once per slot.
			callback.onStateChanged(true);
		}
	}
	
	/**
	 * Null returns false. For an empty slot, returns whether any slot is not empty, and
	 * does a full refresh when none is. A not-empty slot returns true.
	 */
	public boolean updateSlot(SitGroup slot) {
		SitGroup tempSlot;
		SparseArray<SitGroup> slts;
		int n;
		int i;
		
		if(slot == null) {
			return false;
		}
		
		// For example, if this slot is empty and seat 1 is occupied, anyOccupied is true: empty
		// seats are reset, refreshAll is skipped and true is returned.
		if(slot.seatState.isEmpty()) {
			
			slts = this.slots;
			n = slts.size();
			boolean anyOccupied = false;
			boolean resetSeat = false;
			
			for(i = 0; i < n; i++) {
				tempSlot = slts.get(slts.keyAt(i));
				if(tempSlot != null && !tempSlot.seatState.isEmpty()) {
					anyOccupied = true;
					break;
				}
			}
			
			// Seats are reset when this slot was the local player's, the local player has no seat,
			// or that seat is empty.
			resetSeat = slot != null && slot.seatState.wasLocalPlayer();
			if(!resetSeat) {
				tempSlot = getSitGroup();
				resetSeat = tempSlot == null || tempSlot.seatState.isEmpty();
			}
			
			slts = this.slots;
			n = slts.size();
			
			for(i = 0; i < n; i++) {
				tempSlot = slts.get(slts.keyAt(i));
				if(tempSlot != null && tempSlot.seatState.isEmpty()) {
					tempSlot.resetSeats(resetSeat);
				}
			}
			
			if(!anyOccupied) {
				refreshAll(true);
			}
			
			return anyOccupied;
		}
		
		// When the local player is seated, every empty seat gets resetSeats(false).
		if(slot.seatState.isLocalPlayer()) {
			slts = this.slots;
			n = slts.size();
			
			for(i = 0; i < n; i++) {
				tempSlot = slts.get(slts.keyAt(i));
				if(tempSlot != null && tempSlot.seatState.isEmpty()) {
					tempSlot.resetSeats(false);
				}
			}
		}
		
		return true;
	}
	
	/**
	 * Slot swap.
	 *
	 * @param src
	 *            Source
	 */
	public void swapSlot(SitGroup src) {
		// The destination is the host seat: seat maxSlots in xocDia mode, otherwise seat 0.
		// Passing that same slot does nothing.
		SitGroup dest = pickSlot(0, true);
		PlayerState temp;
		
		if(src != dest) {
			// src is removed under its old seat before the states swap. Each state then takes its
			// seat from the layout type of the view it now sits in.
			slots.remove(src.seatState.getSeat());
			
			temp = src.seatState;
			src.seatState = dest.seatState;
			dest.seatState = temp;
			
			dest.seatState.setSeat(dest.sitView.getLayoutType());
			src.seatState.setSeat(src.sitView.getLayoutType());
			
			// The moved player becomes host on dest. src is then marked previously empty,
			// released, and passed to updateSlot so the seat views are re-evaluated.
			dest.seatState.setHost(true);
			temp.setPreviouslyEmpty(false);
			
			unregisterKey(dest);
			dest.refresh(true);
			src.seatState.setPreviouslyEmpty(true);
			releaseSlot(src);
			updateSlot(src);
		}
	}
	
	/**
	 * HashMap order is unspecified, so with several host slots the one returned is not fixed.
	 */
	public SitGroup findNotified() {
		Iterator<String> it = slotsByKey.keySet().iterator();
		String key;
		SitGroup slot;
		
		while(it.hasNext()) {
			key = it.next();
			slot = slotsByKey.get(key);
			
			if(slot.seatState.isHost()) {
				return slot;
			}
		}
		
		return null;
	}
	
	public boolean isSpecialMode() {
		// mode comes from attribute 27 in parseSlotConfig.
		return mode == 3;
	}
}
