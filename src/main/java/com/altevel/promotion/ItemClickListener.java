/*
 * Handles a tap on a grid row: the row position indexes the activity's PromoData items, the
 * promotion is opened, and the ad screen closes.
 */
package com.altevel.promotion;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener {
    final AdActivity activity;
    ItemClickListener(AdActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PromoItem promo = this.activity.promoData.get(position);
        PromoManager.getInstance().openPromo(promo, this.activity);
        this.activity.finish();
    }
}
