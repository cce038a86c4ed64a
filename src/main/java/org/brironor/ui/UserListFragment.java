package org.brironor.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListView;

import com.songbai.online.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.brironor.adapter.FriendListAdapter;
import org.brironor.data.ExtNames;
import org.brironor.handler.card.Command;
import org.brironor.handler.card.CommandMessage;
import org.brironor.model.PurchaseDetail;

/**
 * Shows a contact list filtered by the current tab
 */
public final class UserListFragment extends BaseFragment {
	/**
	 * the chosen listener
	 */
	public ItemSelectedListener listener9;
	/**
	 * the contacts shown in the list
	 */
	List<PurchaseDetail> items = new ArrayList<PurchaseDetail>(10);
	// the compact mode for hide the status
	private boolean compact = false;

	private ListView listView;
	private View emptyView;
	/**
	 * the adapter is based on the data set
	 */
	private FriendListAdapter adapter;
	/**
	 * Must be set before initViews, because the adapter takes this map only when it is built.
	 */
	private Map<String, Bitmap> imageCache;

	@Override
	public final int getLayoutId() {
		return R.layout.listview;
	}

	@Override
	public final void initViews(View view) {
		// view item
		listView = (ListView) view.findViewById(R.id.list_view_id);
		emptyView = view.findViewById(R.id.empty_label_id);

		// The cast holds because items is created as an ArrayList. The adapter shares this list,
		// so clear and add show up after a notify.
		adapter = new FriendListAdapter(getActivity(), (ArrayList<PurchaseDetail>) items, imageCache);
		adapter.disableSelection();
		adapter.setHideStatus(compact);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new ItemSelectListener(this));
	}

	/**
	 * the avatar images for the list
	 * 
	 * @param images
	 *            the images to bind
	 */
	public final void setImageCache(Map<String, Bitmap> images) {
		imageCache = images;
	}

	@Override
	public final void onMessage(CommandMessage msg) {
		
		// The list is emptied before parsing, so a reply without rows leaves it empty.
		items.clear();
		loadingEnabled = false;
				
		Command res = (Command) msg.payload;
		Vector<Command> subs = res.getChildren();

		// Tab 44 keeps rows whose type field equals name 115, and tab 45 those equal to name 116.
		// Any other tab keeps no rows.
		final int flag = getTabIndex();
		if (subs != null) {

				final String typeFriend = ExtNames.getInstance().getName(115);
				final String typeFoe = ExtNames.getInstance().getName(116);

				Map<String, String> row = null;
				PurchaseDetail item = null;
				String tmp = null;

				for (Iterator<Command> it = subs.iterator(); it.hasNext();) {

					row = it.next().getParams();
					tmp = translate(row, 22);
					
					if ((flag == 44
							&& typeFriend.equals(tmp)) 
							|| (flag == 45
							&& typeFoe.equals(tmp))) {
						
						item = new PurchaseDetail();
						item.parse(row);
						// add to the items lists
						items.add(item);
					}

				} // end for

		}
		refreshAdapter();

		// Null before initViews. The empty label shows only when no row matched the tab.
		if (emptyView != null) {
			if (items.isEmpty() == true) {
				emptyView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.GONE);
			}
		}

	}

	public final void refreshAdapter() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * the compact mode tell the adapter hide the status label and buttons
	 */
	public final void enableCompact() {
		// Read only in initViews, so it must be called before the views are built.
		compact = true;
	}

}
