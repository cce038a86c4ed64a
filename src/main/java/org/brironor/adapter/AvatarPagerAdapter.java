/*
 * Lays out seat entries in a ViewPager three per page, one per column, and turns a click on a
 * column into an AvatarSelectListener callback. Avatars come from the bitmap map passed in. A
 * missing avatar is requested from ImageCache, and its ImageView is remembered so refreshImages
 * can fill it once that map holds the image. destroyItem forgets remembered views that belong to
 * the page being removed.
 */
package org.brironor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.songbai.online.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.brironor.model.SeatInfo;
import org.brironor.utils.GameUtils;
import org.brironor.utils.ImageCache;

public final class AvatarPagerAdapter extends PagerAdapter {
    private Context context;
    private List<SeatInfo> items;
    /**
     * Column layout of each item, indexed by item position rather than by page, and sized from the
     * list at construction.
     */
    private LinearLayout[] pageLayouts;
    AvatarSelectListener selectListener;
    /**
     * Shared with the caller and keyed by each entry's extra string; this adapter only reads from
     * it.
     */
    private Map<String, Bitmap> bitmaps;
    private boolean showSymbol;
    private String separator;
    /**
     * Avatar views still waiting for an image, each mapped to the key it needs in bitmaps.
     */
    private Map<ImageView, String> avatarViews;

    public AvatarPagerAdapter(Context context, List<SeatInfo> items, Map<String, Bitmap> images) {
        super();
        this.bitmaps = null;
        this.showSymbol = false;
        this.separator = ".";
        this.avatarViews = new HashMap<ImageView, String>();
        this.context = context;
        this.items = items;
        this.pageLayouts = new LinearLayout[items.size()];
        this.bitmaps = images;

        this.separator = context.getString(R.string.money_point);
    }

    @Override
    public final Object instantiateItem(View container, int position) {
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
        View page = inflater.inflate(R.layout.fragment_listavatar, null, false);
        LinearLayout[] layouts = new LinearLayout[3];
        layouts[0] = (LinearLayout) page.findViewById(R.id.fragment_listavatar_container1);
        layouts[1] = (LinearLayout) page.findViewById(R.id.fragment_listavatar_container2);
        layouts[2] = (LinearLayout) page.findViewById(R.id.fragment_listavatar_container3);

        // each page shows up to three items, one per column
        int itemIdx = position * 3;
        // Item range of one page: page 2 covers items 6 to 8. The size check stops early on a
        // short last page, so with 7 items page 2 holds only item 6.
        while ((itemIdx < ((position + 1) * 3)) && (itemIdx < this.items.size())) {
            // itemIdx % 3 picks the column, so the items of a page go to columns 0, 1 and 2 in
            // order.
            View itemView = inflater.inflate(R.layout.inventory_item, layouts[itemIdx % 3], false);
            TextView name = (TextView) itemView.findViewById(R.id.inventory_item_name);
            TextView price = (TextView) itemView.findViewById(R.id.inventory_item_price);
            TextView price2 = (TextView) itemView.findViewById(R.id.inventory_item_price2);
            price2.setVisibility(View.GONE);

            ImageView avatar = (ImageView) itemView.findViewById(R.id.img_avatar);

            final SeatInfo inventory = this.items.get(itemIdx);
            if (this.bitmaps.containsKey(inventory.extra)) {
                avatar.setImageBitmap(this.bitmaps.get(inventory.extra));
            } else {
                // Not in the map yet, so start a load and remember the view so refreshImages can
                // set it later.
                ImageCache.getInstance().load(inventory.extra);
                this.avatarViews.put(avatar, inventory.extra);
            }
            name.setText(inventory.status);
            // label must hold a decimal integer, or parseLong throws NumberFormatException, which
            // nothing here catches. The showSymbol flag is passed inverted.
            price.setText(GameUtils.formatNumberWithUnit(Long.parseLong(inventory.label), !this.showSymbol, this.separator));

            int itemWidth = (int) this.context.getResources().getDimension(R.dimen.layx144);
            layouts[itemIdx % 3].addView(itemView, itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            this.pageLayouts[itemIdx] = layouts[itemIdx % 3];
            // The listener is set on the whole column layout, not on the item view, so a tap
            // anywhere in that column selects this entry.
            this.pageLayouts[itemIdx].setOnClickListener(new AvatarClickListener(this, inventory));
            ++itemIdx;
        }

        ((ViewPager) container).addView(page);
        return page;
    }

    public final void setSelectListener(AvatarSelectListener listener) {
        this.selectListener = listener;
    }

    public final void setShowSymbol(boolean showSymbol) {
        this.showSymbol = showSymbol;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // A page is its own key object, because instantiateItem returns the inflated page view.
        boolean result = view == object ? true : false;
        return result;
    }

    @Override
    public final void destroyItem(View container, int position, Object view) {
        ((ViewPager) container).removeView(((View) view));
        // Walks each waiting ImageView up its parent chain. Reaching the removed page means the
        // view belonged to it, and Iterator.remove drops it without a
        // ConcurrentModificationException.
        Iterator<ImageView> iterator = this.avatarViews.keySet().iterator();
        while (iterator.hasNext()) {
            View child = iterator.next();
            while (child != null && child != view) {
                child = child.getParent() instanceof View ? (View) child.getParent() : null;
            }
            if (child == view) {
                iterator.remove();
            }
        }
    }

    @Override
    public final int getCount() {
        // Page count rounds up: 7 items give ceil(7/3) = 3 pages, and an empty list gives 0.
        int pageCount = (int) Math.ceil(((double) this.items.size()) / 3);
        return pageCount;
    }

    /**
     * Sets each waiting view whose key now has a bitmap in the shared map. Entries stay registered
     * afterwards, so a later call sets the same views again.
     */
    public final void refreshImages() {
        Iterator<ImageView> iterator = this.avatarViews.keySet().iterator();

        while (iterator.hasNext()) {
            ImageView view = iterator.next();
            String url = this.avatarViews.get(view);
            Bitmap bitmap = this.bitmaps.get(url);
            if (bitmap != null) {
                view.setImageBitmap(bitmap);
            }
        }
    }
}
