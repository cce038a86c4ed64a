/*
 * Shows a grid of items parsed from a server command. The items are kept in items and shown
 * through an InventoryAdapter built on that same list. onMessage replaces the whole list and
 * requests any missing images from ImageCache, and onUpdate redraws the grid.
 * InventoryItemClickListener handles taps and opens an info or a buy dialog depending on
 * dialogMode.
 */
package org.brironor.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.songbai.online.R;

import java.util.ArrayList;
import java.util.Map;
import java.util.Vector;

import org.brironor.adapter.InventoryAdapter;
import org.brironor.handler.card.Command;
import org.brironor.handler.card.CommandMessage;
import org.brironor.model.SeatInfo;
import org.brironor.utils.ImageCache;
import org.brironor.utils.dialog.DialogHost;

public final class InventoryGridFragment extends BaseFragment {
	DialogHost dialogHost;
	protected InventoryAdapter adapter;
	protected GridView gridView;
	protected ArrayList<SeatInfo> items = new ArrayList<SeatInfo>();
	Map<String, Bitmap> bitmaps = null;
	private TextView emptyLabel;
	boolean dialogMode = false;
	/**
	 * initViews reads this flag once, so disableItemClick has an effect only if called before the
	 * view is created.
	 */
	private boolean itemClickEnabled = true;

	private void setLabelVisible(boolean flag) {
		if (emptyLabel != null) {
			emptyLabel.setVisibility(flag?View.VISIBLE:View.GONE);
		}
	}

	@Override
	public final int getLayoutId() {
		return R.layout.inventory_grid;
	}
	
	@Override
	public final void onUpdate(int msgType, String groupName, String resName, Bitmap bmp) {
		refresh();
	}


	@Override
	public final void initViews(View rootView) {
		this.gridView = (GridView) rootView.findViewById(R.id.gridview);
		this.emptyLabel = (TextView) rootView.findViewById(R.id.empty_label_id);
		this.adapter = new InventoryAdapter(getActivity(), this.items, this.bitmaps);
		this.gridView.setAdapter(this.adapter);
		if (itemClickEnabled) {
			this.gridView.setOnItemClickListener(new InventoryItemClickListener(
					this));
		}
	}

	/**
	 * Removes only the first item whose flag matches. Breaking right after the remove keeps the
	 * for-each loop from throwing ConcurrentModificationException.
	 */
	public final void removeItem(String id) {
		for (SeatInfo si : items) {
			if (si.flag.equals(id)) {
				this.items.remove(si);
				if (this.adapter != null)
					this.adapter.notifyDataSetChanged();
				break;
			}
		}
	}
	
	/**
	 * Needed before initViews, which gives the map to the adapter, and before the first message,
	 * which calls containsKey on it.
	 */
	public final void setBitmaps(Map<String, Bitmap> bitmaps) {
		this.bitmaps = bitmaps;
	}

	@Override
	public final void onMessage(CommandMessage msg) {
		Command cmd = (Command) msg.payload;
		// Cleared so that a recreated view skips the spinner.
		this.loadingEnabled = false;
		Vector<Command> children = cmd.getChildren();
		this.items.clear();
		// A null child list shows the empty label. A present but empty list hides the label and
		// leaves the grid empty.
		if (children != null) {
			setLabelVisible(false);
			for (Command child : children) {
				SeatInfo si = new SeatInfo();
				si.loadFromCommand(child);
				// Only images whose key is not already in the map are requested.
				if (!this.bitmaps.containsKey(si.extra)) {
					ImageCache.getInstance().load(si.extra);
				}
				this.items.add(si);
			}
		} else {
			setLabelVisible(true);
		}
		this.adapter.notifyDataSetChanged();
	}

	public final void setDialogHost(DialogHost listener) {
		this.dialogHost = listener;
	}
	
	@Override
	public final void refresh() {
		if (this.adapter != null) {
			this.adapter.notifyDataSetChanged();
		}
	}
	
	public final void enableDialogMode() {
		this.dialogMode = true;
	}

	public final void disableItemClick() {
		this.itemClickEnabled = false;
	}
}
