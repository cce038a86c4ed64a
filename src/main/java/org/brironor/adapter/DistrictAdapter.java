/*
 * Binds a list of ChipInfo items to rows of the dictrict_item layout, showing each item's name and
 * a rating image picked from its score. A DistrictViewHolder is stored as the tag of each newly
 * inflated row, so a recycled row skips the child-view lookups and only has its contents rebound.
 */
package org.brironor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.songbai.online.R;

import java.util.ArrayList;

import org.brironor.model.ChipInfo;

public final class DistrictAdapter extends ArrayAdapter<ChipInfo> {
  // Fields.
  private ArrayList<ChipInfo> districts;
  /**
   * Taken from the context passed to the constructor; it inflates each new row.
   */
  private LayoutInflater inflater;

  /**
   * Construct.
   * 
   * @param context
   *          The context.
   * @param districts
   *          The items.
   */
  public DistrictAdapter(Context context, ArrayList<ChipInfo> districts) {
    super(context, R.layout.dictrict_item, districts);
    this.districts = districts;
    inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final int getCount() {
    // Reads the same list object passed to the constructor, so changes made to it outside the
    // adapter show up in the count.
    return districts.size();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final View getView(final int position, View convertView, ViewGroup parent) {
    DistrictViewHolder holder = null;
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.dictrict_item, null);
      holder = new DistrictViewHolder();

      // Name and quality.
      holder.name = (TextView)convertView.findViewById(R.id.district_name);
      holder.quality = convertView.findViewById(R.id.district_quality);

      convertView.setTag(holder);
    } else {
      holder = (DistrictViewHolder)convertView.getTag();
    }

    // The whole rebind sits in a try block; an exception is ignored and leaves the row partly
    // updated.
    ChipInfo district = districts.get(position);
    try {
      // Name and quality.
      holder.name.setText(district.getName());
      int quality = district.getScore();
      // Scores above 5 are clamped, so a score of 9 shows qat5, while zero or negative scores fall
      // to the default branch.
      if (quality > 5) quality = 5;
      switch(quality) {
        case 1:
          quality = R.drawable.qat1;
          break;
        case 2:
          quality = R.drawable.qat2;
          break;
        case 3:
          quality = R.drawable.qat3;
          break;
        case 4:
          quality = R.drawable.qat4;
          break;
        case 5:
          quality = R.drawable.qat5;
          break;
        default:
          // Integer.MIN_VALUE is the marker for no rating image.
          quality = Integer.MIN_VALUE;
          break;
      }
      // A recycled row has its background cleared for unrated items, so the previous item's rating
      // image does not remain.
      if (quality != Integer.MIN_VALUE) holder.quality.setBackgroundResource(quality);
      else holder.quality.setBackgroundDrawable(null);
    } catch (Exception e) {
      // Ignore.
    }

    return convertView;
  }
}
