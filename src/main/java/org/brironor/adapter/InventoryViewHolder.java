package org.brironor.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the avatar, name, two price views and hot label and image of one inventory row, for reuse
 * by InventoryAdapter.
 */
public final class InventoryViewHolder {
    public ImageView avatar;
    public TextView name;
    public TextView price;
    public TextView price2;
    public TextView hotLabel;
    public View hotImage;

    public InventoryViewHolder() {
        super();
    }
}
