package org.brironor.utils;

import java.util.ArrayList;
import java.util.List;

import org.brironor.model.SlotManager;

public final class SeatOrder {
	/** The seat numbers 0 to SlotManager.maxSlots, in the order free seats are handed out. */
	public static List<Integer> seatIndexes() {
		List<Integer> indexes = new ArrayList<Integer>(SlotManager.maxSlots + 1);
		for (int i = 0; i <= SlotManager.maxSlots; i++) {
			indexes.add(i);
		}
		return indexes;
	}
}
