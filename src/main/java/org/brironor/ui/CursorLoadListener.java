package org.brironor.ui;

import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.view.ViewTreeObserver;

import org.brironor.utils.contacts.ContactsBootstrap;
import org.brironor.utils.contacts.ContactsColumns;

/**
 * Fills the list with the phone's contacts that have a number, once, just before the list is
 * first drawn. Without contacts (or without access to them) the empty label stays.
 */
final class CursorLoadListener implements ViewTreeObserver.OnPreDrawListener {

	final ListViewFragment owner;

	CursorLoadListener(ListViewFragment _owner) {
		owner = _owner;
	}

	@Override
	public final boolean onPreDraw() {
		owner.listView.getViewTreeObserver().removeOnPreDrawListener(this);
		try {
			ContactsBootstrap.loadColumns();
			Cursor cursor = owner.getActivity().getContentResolver().query(
					ContactsColumns.contentUri,
					new String[] { ContactsColumns.idColumn, ContactsColumns.displayNameColumn },
					ContactsColumns.hasPhoneNumberColumn + " = ?", new String[] { "1" },
					ContactsColumns.displayNameColumn);
			if (cursor != null) {
				owner.listView.setAdapter(new SimpleCursorAdapter(owner.getActivity(),
						android.R.layout.simple_list_item_1, cursor,
						new String[] { ContactsColumns.displayNameColumn },
						new int[] { android.R.id.text1 }, 0));
				owner.emptyLabel.setVisibility(cursor.getCount() > 0 ? View.GONE : View.VISIBLE);
			}
		} catch (Exception e) {
		}
		return true;
	}

}
