/*
 * Contract a game table uses to read its state, check whether acting is allowed, and report seat
 * actions and results.
 */
package org.brironor.layout;

import org.brironor.model.GroupList;
import org.brironor.model.ItemInfo;
import org.brironor.widget.SitGroup;

public interface GameTableCallback {
	GroupList getState();
	boolean isActive();
	boolean canAct();
	void onSeatAction(SitGroup sitgroup, int action);
	void onResult(ItemInfo iteminfo);
	
}
