package org.brironor.adapter;

import android.view.View;

import org.brironor.model.PurchaseDetail;

/**
 * Callback for an action on a row, receiving the view and its purchase detail entry.
 */
public interface ItemActionListener {
    void onItemAction(View view, PurchaseDetail invLogItem);
}
