/*
 * Delivers a list row's downloaded image and caches it on the item, so later getView calls for the
 * item reuse it without loading again.
 */
package com.altevel.promotion;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

final class ImageLoadCallback implements BitmapCallback {
    final PromoItem item;
    final ImageView imageView;
    final TextView titleView;
    final private PromoAdapter adapter;

    public ImageLoadCallback(PromoAdapter promoAdapter, PromoItem promo, TextView titleView,
                             ImageView imageView) {
        this.adapter = promoAdapter;
        this.item = promo;
        this.titleView = titleView;
        this.imageView = imageView;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        this.item.bitmap = bitmap;
        // Rows are recycled, so the image is set only if the row still shows this item's title;
        // otherwise the view now belongs to another item.
        if (this.titleView.getText().equals(item.title)) {
            this.imageView.setImageBitmap(bitmap);
        }
    }
}
