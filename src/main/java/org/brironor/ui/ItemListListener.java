/*
 * Scroll listener that also receives a whole list of purchase details and single additions or
 * removals.
 */
package org.brironor.ui;

import java.util.ArrayList;

import org.brironor.model.PurchaseDetail;
import org.brironor.widget.ScrollListener;

public interface ItemListListener extends ScrollListener
{
    void setItems(ArrayList<PurchaseDetail> items);

    void addItem(PurchaseDetail item);

    void removeItem(PurchaseDetail item);
}
