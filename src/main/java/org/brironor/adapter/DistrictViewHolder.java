package org.brironor.adapter;

import android.view.View;
import android.widget.TextView;

/** View holder for district. */
public final class DistrictViewHolder {
  /**
   * Child views cached once per inflated district row and reused on recycling.
   */
  public TextView name;
  public View quality;
}
