/*
 * Supplies one page of emoticons to a grid, one image cell per emoticon, and wires each cell so a
 * click reports that emoticon to the selection listener. EmoticonPagerAdapter creates one of these
 * per page, each holding that page's slice of the list.
 */
package org.brironor.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.songbai.online.R;

import java.util.ArrayList;

public final class EmoticonGridAdapter extends BaseAdapter {

    private ArrayList<Emoticon> emoticons;
    private int page;

    Context context;
    /**
     * Package-private so EmoticonClickListener can reach it when a cell is clicked.
     */
    EmoticonSelectListener listener;

    public EmoticonGridAdapter(Context context, ArrayList<Emoticon> emoticons, int page, EmoticonSelectListener listener) {
        this.context = context;
        this.emoticons = emoticons;
        this.page = page;
        this.listener = listener;
    }

    @Override
    public final int getCount() {
        return this.emoticons.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.emoticons.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so ids are unique only within one page.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.emoticons_item, null);
        }

        Emoticon emoticon = this.emoticons.get(position);
        ImageView iv = (ImageView)convertView.findViewById(R.id.item);

        iv.setImageBitmap(emoticon.bitmap);
        // A new click listener is set on every bind, so a recycled cell reports the emoticon now
        // at this position, not the one it showed before.
        iv.setOnClickListener(new EmoticonClickListener(this, emoticon));
        return convertView;
    }

}
