/*
 * Forwards a tap on UserListFragment's list to its listener9, passing the contact at that
 * position.
 */
package org.brironor.ui;

import android.view.View;
import android.widget.AdapterView;

import org.brironor.model.PurchaseDetail;

final class ItemSelectListener implements AdapterView.OnItemClickListener {

	final UserListFragment owner;
	
	ItemSelectListener(UserListFragment _owner) { 
		owner = _owner;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		// An out-of-range position, or any exception thrown by the listener, is swallowed, so the
		// tap simply does nothing.
		try {
			if (owner.listener9 != null) {
				// notify the listener: the user is selected
				PurchaseDetail item = owner.items.get(position);
				owner.listener9.onItemSelected(item);
			}
		} catch (Exception e) {}
	}
	
}
