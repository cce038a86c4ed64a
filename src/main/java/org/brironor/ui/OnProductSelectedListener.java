/*
 * Callback told which ChargeItem was tapped in ProductGridFragment's grid.
 */
package org.brironor.ui;

import org.brironor.model.ChargeItem;

public interface OnProductSelectedListener {

	void onProductSelected(ChargeItem item);
	
}
