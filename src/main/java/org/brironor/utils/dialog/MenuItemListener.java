/*
 * Callback that receives the popup and the index of the chosen item, in the order the items were
 * added.
 */
package org.brironor.utils.dialog;

public interface MenuItemListener {
	void onMenuItemSelected(VerticalMenuPopup popup, int index);
}
