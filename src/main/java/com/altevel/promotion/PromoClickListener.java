/*
 * Opens the banner's promotion when its frame is tapped, then closes the ad activity.
 */
package com.altevel.promotion;

import android.view.View;

final class PromoClickListener implements View.OnClickListener {
    final AdActivity activity;
    final PromoItem item;
    PromoClickListener(AdActivity activity, PromoItem item) {
        this.activity = activity;
        this.item = item;
    }
    @Override
    public void onClick(View v) {
        PromoManager.getInstance().openPromo(this.item, this.activity);
        this.activity.finish();
    }
}
