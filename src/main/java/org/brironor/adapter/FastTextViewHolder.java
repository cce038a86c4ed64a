package org.brironor.adapter;

import android.widget.Button;

/** View holder for fast text. */
public final class FastTextViewHolder {
  /**
   * Button looked up once per inflated row and reused on recycling.
   */
  public Button button;
}
