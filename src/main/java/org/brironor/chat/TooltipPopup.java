/*
 * PopupWindow that also carries per-popup values: a holder object, an offset, a dismissible flag,
 * text and data. EmoticonTooltip stores its TooltipViewHolder here in create and reads it back in
 * update. The other values are only stored here and change nothing about the window.
 */
package org.brironor.chat;

import android.content.Context;
import android.widget.PopupWindow;

public final class TooltipPopup extends PopupWindow {

    private int offset;
    private Object holder;
    private boolean dismissible;
    private CharSequence text;
    private Object data;

    public TooltipPopup(Context context) {
        super(context);
    }

    public final Object getHolder() {
        return this.holder;
    }

    public final void setOffset(int offset) {
        this.offset = offset;
    }

    public final void setText(CharSequence text) {
        this.text = text;
    }

    public final void setData(Object data) {
        this.data = data;
    }

    public final void setDismissible(boolean dismissible) {
        this.dismissible = dismissible;
    }

    public final int getOffset() {
        return this.offset;
    }

    public final void setHolder(Object holder) {
        this.holder = holder;
    }

    public final boolean isDismissible() {
        return this.dismissible;
    }

    public final CharSequence getText() {
        return this.text;
    }

}
