package org.brironor.model;

import org.brironor.widget.SitGroup;

/**
 * Callbacks for slot removal and state changes.
 */
public interface SlotListener {
	/**
	 * Called from releaseSlot before the slot and its seat state are reset.
	 */
	void onSlotRemoved(SitGroup slot);
	
	void onStateChanged(boolean changed);
}
