/*
 * Holds a tooltip layout's message text view so update can set its text without searching the
 * layout again.
 */
package org.brironor.chat;

import android.widget.TextView;

public final class TooltipViewHolder {

    public TextView textView;

}
