/*
 * Ends the single-banner load: the downloaded image is stored on the item and then the ad activity
 * is started, even when the bitmap came back null.
 */
package com.altevel.promotion;

import android.graphics.Bitmap;

final class BannerLoadCallback implements BitmapCallback {
    final PromoManager manager;
    final PromoItem item;

    BannerLoadCallback(PromoManager manager, PromoItem item) {
        this.manager = manager;
        this.item = item;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        this.item.bitmap = bitmap;
        this.manager.showAdActivity();
    }
}
