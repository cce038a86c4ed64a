/*
 * Splits a flat emoticon list into pages of up to 30 and shows each page in the view pager as a
 * grid. Each page view is inflated when the pager asks for it and filled with its slice through a
 * new EmoticonGridAdapter. All grids share one selection listener. The view is added to the pager
 * and returned as the page's own key, and destroyItem removes that same view.
 */
package org.brironor.chat;

import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.songbai.online.R;

import java.util.ArrayList;
import java.util.List;

public final class EmoticonPagerAdapter extends PagerAdapter {

    private static final int EMOTS_PER_PAGE = 30;

    List<Emoticon> emoticons;
    android.support.v4.app.FragmentActivity activity;
    EmoticonSelectListener listener;

    public EmoticonPagerAdapter(android.support.v4.app.FragmentActivity activity, List<Emoticon> emoticons, EmoticonSelectListener listener) {
        this.emoticons = emoticons;
        this.activity = activity;
        this.listener = listener;
    }

    // builds the emoticon grid page for the given position and adds it to the pager
    @Override
    public final Object instantiateItem(View collection, int position) {
        LayoutInflater inflater = this.activity.getLayoutInflater();

        View view = inflater.inflate(R.layout.emoticons_grid, null);

        // Page 2 starts at index 60 and takes up to 30 items; with 70 emoticons it takes indices
        // 60 to 69 and stops at the list's end.
        int start = (position * EmoticonPagerAdapter.EMOTS_PER_PAGE);
        int count;

        ArrayList<Emoticon> pageEmotions = new ArrayList<Emoticon>();
        for (count = start; count < start + EmoticonPagerAdapter.EMOTS_PER_PAGE && count < this.emoticons.size(); count++) {
            pageEmotions.add(this.emoticons.get(count));
        }

        GridView gridView = (GridView) view.findViewById(R.id.emoticons_grid);
        gridView.setAdapter(new EmoticonGridAdapter(activity.getApplicationContext(), pageEmotions, position, this.listener));
        ((ViewPager) collection).addView(view);
        return view;
    }

    // checks whether the page view belongs to the given page object
    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // This holds because instantiateItem returns the page view itself as the key object.
        return (view == object);
    }

    // removes a page view from the pager
    @Override
    public final void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    // number of pages
    @Override
    public final int getCount() {
        // Rounds up so a partial last page still counts: 70 emoticons give ceil(2.33) = 3 pages,
        // and an empty list gives 0.
        return (int) Math.ceil(this.emoticons.size() / (double)EmoticonPagerAdapter.EMOTS_PER_PAGE);
    }

}
