/*
 * Shows each string of a list as the label of a button row inflated from fast_text_item, keeping a
 * FastTextViewHolder in the row's tag so a recycled row reuses the button found earlier.
 */
package org.brironor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;

import com.songbai.online.R;

import java.util.ArrayList;

public final class FastTextAdapter extends ArrayAdapter<String> {
  // Fields.
  private LayoutInflater inflater;
  private ArrayList<String> items;

  /**
   * Construct.
   * 
   * @param context
   *          The context.
   * @param items
   *          The items.
   */
  public FastTextAdapter(Context context, ArrayList<String> items) {
    super(context, R.layout.fast_text_item, items);
    inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.items = items;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    FastTextViewHolder holder = null;
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.fast_text_item, null);
      holder = new FastTextViewHolder();
      holder.button = (Button)convertView.findViewById(R.id.fast_text_item_button);
      convertView.setTag(holder);
      
      // Set non-focused.
      holder.button.setClickable(false);
      // These calls keep the button from taking touches or focus, so the list row itself receives
      // them. They run only once per inflated row.
      holder.button.setFocusableInTouchMode(false);
      holder.button.setFocusable(false);
    } else {
      holder = (FastTextViewHolder)convertView.getTag();
    }
    // Runs for new and recycled rows alike and replaces whatever label the row showed before.
    holder.button.setText(items.get(position));
    return convertView;
  }
}
