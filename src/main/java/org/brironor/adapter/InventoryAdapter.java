/*
 * Array adapter for shop inventory rows. Each row shows the entry's name and its price from label.
 * When detail holds a different value, label is struck through and detail is shown beside it as
 * the second price. A non-empty remark shows a rotated hot label and image. Avatars are set from
 * the bitmap map passed in, keyed by the entry's extra string.
 */
package org.brironor.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.songbai.online.R;

import java.util.ArrayList;
import java.util.Map;

import org.brironor.model.SeatInfo;
import org.brironor.utils.GameUtils;
import org.brironor.widget.ViewPropertyAnimation;

public final class InventoryAdapter extends ArrayAdapter<SeatInfo> {
    private String separator;
    private ArrayList<SeatInfo> items;
    private LayoutInflater inflater;
    private Map<String, Bitmap> bitmaps;

    public InventoryAdapter(Context context, ArrayList<SeatInfo> items, Map<String, Bitmap> images) {
        super(context, R.layout.inventory_item, items);
        this.separator = ".";
        this.items = items;
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        Resources res = context.getResources();
        // Decimal separator passed to number formatting, taken from resources in place of the "."
        // default.
        this.separator = res.getString(R.string.money_point);
        this.bitmaps = images;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        InventoryViewHolder holder;
        if (view == null) {
            view = this.inflater.inflate(R.layout.inventory_item, null);
            holder = new InventoryViewHolder();
            holder.avatar = (ImageView) view.findViewById(R.id.img_avatar);
            holder.name = (TextView) view.findViewById(R.id.inventory_item_name);
            holder.price = (TextView) view.findViewById(R.id.inventory_item_price);
            holder.price2 = (TextView) view.findViewById(R.id.inventory_item_price2);
            holder.hotLabel = (TextView) view.findViewById(R.id.new_hot_label);
            holder.hotImage = view.findViewById(R.id.new_hot_image);
            view.setTag(holder);
        } else {
            holder = (InventoryViewHolder) view.getTag();
        }

        SeatInfo inv = this.items.get(position);
        try {
            holder.name.setText(inv.status);
            holder.price.setText(GameUtils.formatNumberWithUnit(Long.parseLong(inv.label), true, this.separator));
            // Detail empty or equal to label shows only price2, holding label. For example, label
            // 1000 with detail 800 shows price with 1000 struck through and price2 with 800.
            if ((TextUtils.isEmpty(inv.detail)) || (inv.detail.equals(inv.label))) {
                holder.price.setVisibility(View.GONE);
                holder.price2.setText(GameUtils.formatNumberWithUnit(Long.parseLong(inv.label), true, this.separator));
            } else {
                holder.price.setVisibility(View.VISIBLE);
                holder.price2.setText(GameUtils.formatNumberWithUnit(Long.parseLong(inv.detail), true, this.separator));
                holder.price2.setVisibility(View.VISIBLE);
                holder.price.setPaintFlags(holder.price2.getPaintFlags() | 0x10);
            }

            boolean hasRemark = !TextUtils.isEmpty(inv.remark);
            if (hasRemark) {
                holder.hotLabel.setText(inv.remark);

                TextView label = holder.hotLabel;
                // Older platforms rotate through ViewPropertyAnimation; newer ones set 45 degrees
                // with setRotation.
                if (ViewPropertyAnimation.isLegacyApi) {
                    ViewPropertyAnimation.of(label).invalidateRotation();
                } else {
                    label.setRotation(45f);
                }
            }
            holder.hotImage.setVisibility(hasRemark ? View.VISIBLE : View.GONE);
            holder.hotLabel.setVisibility(hasRemark ? View.VISIBLE : View.GONE);
        } catch (Exception ex) {
            holder.price.setText("");
            holder.price2.setText("");
            holder.hotImage.setVisibility(View.GONE);
            holder.hotLabel.setVisibility(View.GONE);
        }

        // bitmaps may be null; without a matching entry, the avatar is left as it was.
        if ((this.bitmaps != null) && (this.bitmaps.containsKey(inv.extra))) {
            holder.avatar.setImageBitmap(this.bitmaps.get(inv.extra));
        }

        return view;
    }
}
