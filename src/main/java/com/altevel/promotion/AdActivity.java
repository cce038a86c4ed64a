/*
 * Shows the current promotion full screen, reading everything from the PromoData held by the
 * PromoManager singleton, so that data must be set before this activity starts. A grid promotion
 * fills a list with one row per item, and a tap on a row opens that item. Otherwise a single
 * banner shows the first item's bitmap, and a tap on its frame opens that item. The close button
 * and the back key work only when the data is a popup.
 */
package com.altevel.promotion;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

public class AdActivity extends Activity {
    private int screenHeight;
    private int screenWidth;
    PromoData promoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        this.screenWidth = displaymetrics.widthPixels;
        this.screenHeight = displaymetrics.heightPixels;
        this.promoData = PromoManager.getInstance().getPromoData();

        setContentView(ResourceIds.layoutFirst);
        if (PromoManager.getInstance().getPromoData().isGrid()) {
            ListView listView = this.findViewById(ViewIds.promoList);
            listView.setVisibility(View.VISIBLE);
            PromoAdapter adapter = new PromoAdapter(this, this, this.promoData.getItems());
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new ItemClickListener(this));
        } else {
            ImageView imageView = this.findViewById(ViewIds.bannerImage);
            imageView.setVisibility(View.VISIBLE);
            // The banner path expects at least one item, with its bitmap already set by
            // BannerLoadCallback before this activity was started.
            PromoItem item = this.promoData.first();
            this.findViewById(ViewIds.bannerFrame).setOnClickListener(new PromoClickListener(this, item));
            imageView.setImageBitmap(item.bitmap);
        }
        ImageView closeButton = this.findViewById(ViewIds.closeButton);
        closeButton.setVisibility(this.promoData.isPopup() ? View.VISIBLE : View.GONE);
        closeButton.setOnClickListener(new CloseClickListener(this));
    }

    @Override
    public void onBackPressed() {
        // Back is ignored for non-popup data, so the screen can then be left only by tapping a
        // promotion.
        if (this.promoData.isPopup()) {
            super.onBackPressed();
        }
    }
}
