/*
 * Supplies a popup that shows a short text, through InstantMessage's create and update hooks.
 * create inflates the layout set by setLayoutId, stores a TooltipViewHolder on the popup, fills in
 * the text and sizes the popup to its measured content. update uses that stored holder to put the
 * current text into an existing popup and resize it. setLayoutId must be called before create,
 * which inflates that id.
 */
package org.brironor.chat;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.songbai.online.R;

import org.brironor.message.InstantMessage;

public final class EmoticonTooltip extends InstantMessage {

    private CharSequence text;
    private Context context;
    private int layoutId;

    public EmoticonTooltip(Context context) {
        this.context = context;
    }

    @Override
    protected final void reset() {
        // Clears only the text; the context and layout id stay set.
        this.text = null;
    }

    public final void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    public final void setText(CharSequence text) {
        this.text = text;
    }

    @Override
    protected final void update(Object popup) {
        TooltipPopup tp = (TooltipPopup) popup;
        TooltipViewHolder holder = (TooltipViewHolder) tp.getHolder();
        View view = tp.getContentView();

        // A popup that has no holder is left unchanged.
        if (holder != null) {
            holder.textView.setText(this.text);
            // After the text changes, the content is measured again and the popup takes on the new
            // measured size.
            view.measure(
                holder.textView.getMeasuredWidth(),
                holder.textView.getMeasuredHeight());
            tp.setWidth(view.getMeasuredWidth());
            tp.setHeight(view.getMeasuredHeight());
        }
    }

    @Override
    public final Object create() {
        TooltipPopup popup = new TooltipPopup(this.context);

        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(this.layoutId, null, false);

        TooltipViewHolder holder = new TooltipViewHolder();
        holder.textView = (TextView) layout.findViewById(R.id.txt_message);

        // need holder later
        popup.setHolder(holder);

        // Reads back the holder just stored, so holder2 is the same object as holder.
        TooltipViewHolder holder2 = (TooltipViewHolder) popup.getHolder();

        popup.setContentView(layout);
        popup.setBackgroundDrawable(new BitmapDrawable());
        // The popup does not take touch events.
        popup.setTouchable(false);

        // show/hide animations
        popup.setAnimationStyle(R.style.Animations_PopupWindow_ShowOrHidePopup);

        // set data for tool tip
        holder2.textView.setText(this.text);

        // Caps the text view at 200 pixels wide so longer text wraps before the layout is
        // measured.
        holder2.textView.setMaxWidth(200);
        // calculate view bounds
        layout.measure(
            holder2.textView.getMeasuredWidth(),
            holder2.textView.getMeasuredHeight());
        popup.setWidth(layout.getMeasuredWidth());
        popup.setHeight(layout.getMeasuredHeight());

        return popup;
    }

}
