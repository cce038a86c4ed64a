/*
 * Opens AchieveActivity for the tapped row of EndlessListPage's list and hands it that row's
 * PurchaseDetail label.
 */
package org.brironor.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import org.brironor.root.AchieveActivity;

import org.brironor.model.PurchaseDetail;

final class AchieveClickListener implements android.widget.AdapterView.OnItemClickListener {

	final EndlessListPage owner;
	
	AchieveClickListener(EndlessListPage _owner) {
		owner = _owner;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		final PurchaseDetail item = (PurchaseDetail)adapterView
				.getItemAtPosition(position);
		Intent intent =new Intent(view.getContext(),AchieveActivity.class);
		// The label travels under the "username_key" extra, which is the same key MailListFragment
		// fills from a mail's sessionId.
		intent.putExtra("username_key", item.label);
		view.getContext().startActivity(intent);
	}
	
}
