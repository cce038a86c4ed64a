package org.brironor.adapter;

import android.view.View;
import android.widget.TextView;

/** View holder for rooms. */
public final class RoomViewHolder {
  /**
   * Name and level views cached per inflated room row and reused on recycling.
   */
  public TextView number;
  public View level;
}
