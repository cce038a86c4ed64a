/*
 * Feeds the grid list in AdActivity, with each row showing one PromoItem's image, title and
 * optional content. Images load lazily: a missing bitmap starts a BitmapLoader. Its
 * ImageLoadCallback stores the image on the item and fills the row only if the row still shows
 * that item.
 */
package com.altevel.promotion;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

final class PromoAdapter extends ArrayAdapter<PromoItem> {
    final AdActivity activity;

    public PromoAdapter(AdActivity activity, Context context, ArrayList<PromoItem> promoItems) {
        // Resource id 0 is passed because getView inflates its own row layout.
        super(context, 0, promoItems);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        final PromoItem promo = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext())
                    .inflate(ResourceIds.layoutSecond, parent, false);
        }

        final ImageView imageView = convertView.findViewById(ViewIds.itemImage);
        final TextView   titleView = convertView.findViewById(ViewIds.itemTitle);
        final TextView   contentView = convertView.findViewById(ViewIds.itemContent);

        // The bitmap stays null until a load completes, so each getView call for the item before
        // then starts another load; a recycled row keeps its previous image until then.
        if (promo.bitmap == null) {
            BitmapLoader loader = new BitmapLoader(new ImageLoadCallback(this, promo, titleView, imageView));
            loader.execute(new String[]{promo.urlImage});
        }else {
            imageView.setImageBitmap(promo.bitmap);
        }
        // The title is set on this thread before any load callback can run, which is what
        // ImageLoadCallback compares against.
        titleView.setText(promo.title);
        // Empty content hides the view, so a reused row doesn't keep another item's text.
        if (promo.content.length() > 0) {
            contentView.setText(promo.content);
            contentView.setVisibility(View.VISIBLE);
        }else {
            contentView.setVisibility(View.GONE);
        }

        // Return the completed view to render on screen
        return convertView;
    }
}
