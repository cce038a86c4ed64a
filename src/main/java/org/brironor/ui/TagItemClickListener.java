package org.brironor.ui;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import org.brironor.utils.contacts.PhoneColumns;

/**
 * Reads the numbers of the tapped contact (the row id is the contact id) and hands the first
 * global phone number to the page's listener. A contact without one gives null.
 */
final class TagItemClickListener implements AdapterView.OnItemClickListener {

	final ListViewFragment owner;

	TagItemClickListener(ListViewFragment _owner) {
		owner = _owner;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		if (owner.adapter == null) {
			return;
		}
		ArrayList<String> numbers = new ArrayList<String>();
		Cursor cursor = owner.getActivity().getContentResolver().query(PhoneColumns.contentUri,
				new String[] { PhoneColumns.dataColumn }, PhoneColumns.contactIdColumn + " = ?",
				new String[] { String.valueOf(id) }, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				numbers.add(cursor.getString(0));
			}
			cursor.close();
		}
		owner.adapter.onNumberSelected(
				ListViewFragment.findGlobalPhoneNumber(numbers.toArray(new String[numbers.size()])));
	}

}
