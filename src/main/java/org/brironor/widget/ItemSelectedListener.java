/*
 * Receives the ItemInfo chosen from an item menu; the menu's popup is dismissed afterwards.
 */
package org.brironor.widget;

import org.brironor.model.ItemInfo;

public interface ItemSelectedListener
{
    void onItemSelected( ItemInfo itemInfo );
}
