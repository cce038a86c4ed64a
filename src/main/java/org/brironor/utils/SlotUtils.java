package org.brironor.utils;

import org.brironor.model.SlotManager;

public final class SlotUtils {
	/** Resets every seat after a new table setup and tells the listener the content changed. */
	public static void refreshSlots(SlotManager manager) {
		manager.refreshAll(true);
	}
}
