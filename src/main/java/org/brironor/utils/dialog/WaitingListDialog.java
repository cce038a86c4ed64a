/*
 * Tabbed dialog with two compact user lists, under the fragment keys 44 and 45. Every card message
 * goes to both lists. Picking a user in either list sends a quiet request naming that user's label
 * and then closes the dialog.
 */
package org.brironor.utils.dialog;

import android.graphics.Bitmap;

import com.songbai.online.R;

import java.util.HashMap;
import java.util.Map;

import org.brironor.ui.ItemSelectedListener;
import org.brironor.ui.UserListFragment;
import org.brironor.handler.card.CommandMessage;
import org.brironor.model.PurchaseDetail;
import org.brironor.command.CommandSender;
import org.brironor.data.AttrNames;
import org.brironor.data.ExtNames;

public final class WaitingListDialog extends TabDialogFragment implements ItemSelectedListener {

	private Map<String, Bitmap> photos;

	/**
	 * The action code doubles as the tab index and the fragments key, which is why onCardMessage
	 * looks up 44 and 45.
	 */
	private UserListFragment createTab(int action, String title) {
		final UserListFragment fragment = new UserListFragment();
		fragment.enableCompact();
		fragment.setTitle(title);
		// Setting listener9 sends row selections from both tabs to onItemSelected.
		fragment.listener9 = this;
		// The photo map is handed over when the tab is made, so setPhotos must be called before
		// initPages to reach the tabs.
		fragment.setImageCache(photos);
		fragment.setTabIndex(action);
		fragments.put(action, fragment);
		return fragment;
	}

	@Override
	public final void initPages() {
		// The tabs are added in order: key 44 first, then key 45.
		adapter.addItem(createTab(44, getActivity().getString(R.string.waiting_room)));
		adapter.addItem(createTab(45, getActivity().getString(R.string.friend_list)));

		indicator.notifyDataSetChanged();
	}

	public final void setPhotos(Map<String, Bitmap> photos) {
		this.photos = photos;
	}

	@Override
	public final void onItemSelected(PurchaseDetail item) {
		final CommandSender sender = CommandSender.getInstance();
		final String sessionId = item.label;
		final Map<String, String> map = new HashMap<String, String>();
		// Built like the requests in PlayerInfoDialog. The name at index 22 is the key with the
		// ExtNames entry at 46 as its value, and the name at index 71 is the key for the item's
		// label.
		map.put(AttrNames.getInstance().getName(22), ExtNames.getInstance().getName(46));
		map.put(AttrNames.getInstance().getName(71), sessionId);
		sender.sendQuiet(map, false);
		// The dialog closes once the request is sent.
		dismiss();
	}

	@Override
	protected final void onCardMessage(CommandMessage message) {
		// Each message goes to both tabs, which get the same object.
		UserListFragment fragment = (UserListFragment) fragments.get(44);
		if (fragment != null) {
			fragment.dispatchMessage(message);
		}
		fragment = (UserListFragment) fragments.get(45);
		if (fragment != null) {
			fragment.dispatchMessage(message);
		}
	}

	public final void refreshTabs() {
		// This walks the fragments by position and uses keyAt to get each key, so it visits 44 and
		// 45 without naming them.
		for (int i = 0, l = fragments.size(); i < l; i++) {
			final UserListFragment fragment = (UserListFragment) fragments.get(fragments.keyAt(i));
			if (fragment != null) {
				fragment.refreshAdapter();
			}
		}
	}
}
