package org.brironor.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Plain holder for one list row's views: avatar, name and price row, tag text and image, detail
 * row with arrow, footer row and text, and left and right icons.
 */
public final class ListItemHolder {
    public ImageView avatar;
    public TextView name;
    public TextView price;
    public View priceRow;
    public TextView tag;
    public ImageView tagImage;
    public View detailRow;
    public ImageView arrowImage;
    public View footerRow;
    public TextView footerText;
    public ImageView iconLeft;
    public ImageView iconRight;

    public ListItemHolder() {
        super();
    }
}
