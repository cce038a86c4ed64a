/*
 * Shows a list of emoticons as image cells, one per item, inflated from the emotion item layout
 * and filled with the emoticon's bitmap. Counting and lookup go through the adapter's own list
 * reference rather than the superclass.
 */
package org.brironor.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.songbai.online.R;

import java.util.ArrayList;

public final class EmoticonArrayAdapter extends ArrayAdapter<Emoticon> {

    public final float scale = 0.5f;
    private ArrayList<Emoticon> items;
    private LayoutInflater inflater;

    public EmoticonArrayAdapter(Context icontext, ArrayList<Emoticon> aitems) {
        super(icontext, R.layout.emotion_item, aitems);

        // A null list is swapped for an empty one so getCount and getView never dereference null.
        // The superclass still receives the original argument.
        if (aitems == null) {
            this.items = new ArrayList<Emoticon>();
        }
        else {
            this.items = aitems;
        }

        this.inflater = (LayoutInflater)icontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final View getView(int pos, View view, ViewGroup parent) {
        Emoticon e = this.items.get(pos);
        // A recycled cell is reused as it is; only its image is replaced for the new position.
        if (view == null) {
            view = this.inflater.inflate(R.layout.emotion_item, null);
        }

        ImageView imageView = (ImageView) view.findViewById(R.id.emotion);
        imageView.setImageBitmap(e.bitmap);

        return view;
    }

}
