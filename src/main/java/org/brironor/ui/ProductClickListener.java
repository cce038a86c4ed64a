/*
 * If a listener is set, forwards a tap on ProductGridFragment's grid to listener10 with the
 * ChargeItem at that position.
 */
package org.brironor.ui;

import android.view.View;
import android.widget.AdapterView;

import org.brironor.model.ChargeItem;

final class ProductClickListener implements AdapterView.OnItemClickListener {

	final ProductGridFragment owner;
	
	ProductClickListener(ProductGridFragment _owner) {
		owner = _owner;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		
		if (owner.listener10 != null) {
			// Exceptions, such as one from an out-of-range position, are swallowed.
			try {
				owner.listener10.onProductSelected(owner.items.get(position));
			} catch (Exception e) {}
		}
		
	}
	
}
