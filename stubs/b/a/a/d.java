// Stand-in for the quick-action popup library (outside code, not to be had): a PopupWindow listing
// items (a_2); a click calls back f with the item's id and closes the popup, and closing calls back g.
package b.a.a;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class d implements PopupWindow.OnDismissListener {
	/** Items stacked top to bottom. */
	public static final int VERTICAL = 1;
	/** Items side by side. */
	public static final int HORIZONTAL = 2;

	protected final Context context;
	private final PopupWindow window;
	private final LinearLayout track;
	private final List<a_2> items = new ArrayList<a_2>();
	private f itemListener;
	private g dismissListener;
	private Object tag;
	private boolean clicked;

	public d(Context context, int orientation) {
		this.context = context;
		track = new LinearLayout(context);
		track.setOrientation(orientation == VERTICAL ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
		track.setBackgroundColor(0xEE202020);
		window = new PopupWindow(track, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setOutsideTouchable(true);
		window.setOnDismissListener(this);
	}

	/** Adds an item at the end. */
	public void a(final a_2 item) {
		items.add(item);
		TextView row = new TextView(context);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		row.setPadding(pad, pad, pad, pad);
		row.setTextColor(Color.WHITE);
		row.setText(item.getText());
		row.setClickable(true);
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onItemClicked(item);
			}
		});
		track.addView(row);
	}

	public void a(f listener) {
		itemListener = listener;
	}

	public void a(g listener) {
		dismissListener = listener;
	}

	/** Keeps the caller's object with the popup; c() gives it back. */
	public void a(Object data) {
		tag = data;
	}

	public Object c() {
		return tag;
	}

	/** Shows the popup below the anchor. */
	public void b(View anchor) {
		a(anchor, true);
	}

	/** Shows the popup below the anchor, or above it when below is false. */
	public void a(View anchor, boolean below) {
		clicked = false;
		if (below) {
			window.showAsDropDown(anchor);
			return;
		}
		track.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		window.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0],
				location[1] - track.getMeasuredHeight());
	}

	/** The item's id goes to the listener, then the popup closes. */
	void onItemClicked(a_2 item) {
		if (clicked) {
			return;
		}
		clicked = true;
		if (itemListener != null) {
			itemListener.a(this, item.getValue());
		}
		window.dismiss();
	}

	@Override
	public void onDismiss() {
		if (dismissListener != null) {
			dismissListener.a();
		}
	}
}
