/*
 * Lists ScoredItem rooms with a name and a level image chosen from the score. Scores are clamped
 * to 5, and only scores of 1 to 5 get an image. Rated rows also play a short horizontal slide-in,
 * while unrated rows have their image cleared. A RoomViewHolder kept in the row tag lets recycled
 * rows skip the child-view lookups.
 */
package org.brironor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.songbai.online.R;

import java.util.List;

import org.brironor.model.ScoredItem;

public final class RoomListAdapter extends ArrayAdapter<ScoredItem> {
  // Fields.
  private LayoutInflater inflater;
  private List<ScoredItem> rooms;

  /**
   * Construct.
   * 
   * @param context
   *          The context.
   * @param rooms
   *          Rooms to be displayed.
   */
  public RoomListAdapter(Context context, List<ScoredItem> rooms) {
    super(context, R.layout.room_list_item, rooms);
    this.rooms = rooms;
    inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    RoomViewHolder holder = null;
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.room_list_item, null);

      // Set holder.
      holder = new RoomViewHolder();
      holder.number = (TextView)convertView.findViewById(R.id.item_number);
      holder.level = convertView.findViewById(R.id.item_level);
      convertView.setTag(holder);
    } else {
      holder = (RoomViewHolder)convertView.getTag();
    }

    // Do display.
    ScoredItem item = rooms.get(position);
    try {
      // Number.
      holder.number.setText(item.getName());

      // Level.
      int score = item.getScore();
      // Scores above 5 are clamped, so 7 shows qat5, while zero or negative scores reach the
      // default branch.
      if (score > 5) score = 5;
      switch (score) {
        case 1:
          score = R.drawable.qat1;
          break;
        case 2:
          score = R.drawable.qat2;
          break;
        case 3:
          score = R.drawable.qat3;
          break;
        case 4:
          score = R.drawable.qat4;
          break;
        case 5:
          score = R.drawable.qat5;
          break;
        default:
          // Integer.MIN_VALUE is the marker for no level image.
          score = Integer.MIN_VALUE;
          break;
      }

      // Set level.
      if (score != Integer.MIN_VALUE) {
        holder.level.setBackgroundResource(score);

        // Start slide-in animation.
        if (holder.level.getAnimation() == null) {
          // The view moves from one of its own widths to the left to its resting place over 700
          // ms, with no vertical movement.
          Animation tickAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
            -1.0f, Animation.RELATIVE_TO_SELF, 0,
            Animation.RELATIVE_TO_SELF, 0,
            Animation.RELATIVE_TO_SELF, 0);
          tickAnimation.setDuration(700);
          holder.level.startAnimation(tickAnimation);
        }
      } else {
        // A recycled row loses the previous item's level image when the current item is unrated.
        holder.level.setBackgroundDrawable(null);
      }

    } catch (Exception e) {
      // Ignore.
    }

    // Exceptions while binding are ignored, so the row is returned even if only partly filled.
    return convertView;
  }
}
