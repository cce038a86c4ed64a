/*
 * Vertical menu popup that adds rows one at a time into the tracks container of VerticalPopupBase.
 * A separator goes between rows, and each row reports its index through MenuItemClickListener. The
 * items list keeps the added objects in the same order, so getItem(index) matches the index passed
 * to the listener.
 */
package org.brironor.utils.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.songbai.online.R;

import java.util.ArrayList;
import java.util.List;

import b.a.a.a_2;

public final class VerticalMenuPopup extends VerticalPopupBase {
	/**
	 * childIndex counts every child added to tracks, rows and separators alike. itemCount counts
	 * only rows.
	 */
	private int childIndex;
	private int itemCount;
	private List<a_2> items = new ArrayList<a_2>();

	private int itemHeight = 0;
	private int itemWidth = 0;

	public VerticalMenuPopup(DialogHost host) {
		super(host);
		// Every row gets the same size, from the layy60 and layy232 dimensions in whole pixels.
		itemHeight = (int) (context.getResources().getDimension(R.dimen.layy60));
		itemWidth = (int) (context.getResources().getDimension(R.dimen.layy232));
	}

	public final void addItem(a_2 item) {
		setupWindow();

		items.add(item);
		final String text = item.getText();
		final View v = inflater.inflate(R.layout.action_item_vertical, null);
		final TextView titleText = (TextView) v.findViewById(R.id.tv_title);

		// A null text hides the title view instead of showing empty text.
		if (text != null) {
			titleText.setText(text);
		}
		else {
			titleText.setVisibility(View.GONE);
		}

		// The index reported on click is the row number, not the child position. The third row
		// gets 2 even though it sits at child position 4.
		final int pos = itemCount;
		final int value = item.getValue();
		v.setOnClickListener(new MenuItemClickListener(this, pos, value));
		v.setFocusable(true);
		v.setClickable(true);

		// After the first row, each new row gets a separator first. Three rows give: row at 0,
		// separator at 1, row at 2, separator at 3, row at 4.
		if (itemCount != 0) {
			final View separatorView = inflater.inflate(R.layout.horiz_separator, null);
			separatorView.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.MATCH_PARENT));
			tracks.addView(separatorView, childIndex);
			childIndex++;
		}

		tracks.addView(v, childIndex, new LinearLayout.LayoutParams(itemWidth, itemHeight));
		itemCount++;
		childIndex++;
	}

	public final void setListener(MenuItemListener listener) {
		this.listener = listener;
	}

	public final a_2 getItem(int index) {
		return items.get(index);
	}

	MenuItemListener listener;
}
