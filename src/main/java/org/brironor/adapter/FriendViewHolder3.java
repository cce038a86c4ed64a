/*
 * Holds the child views of one friend row, so a recycled row skips repeated lookups.
 */
package org.brironor.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class FriendViewHolder3 {
  public View areaControl;
  public ImageView avatar;
  public TextView gold;
  public ImageView vipIcon;
  public ImageView onlineIcon;
  public View playingState;
  public TextView status;
  public TextView username;
  public ImageView requireState;
}
