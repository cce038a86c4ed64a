/*
 * Callback that receives the contact chosen in UserListFragment's list.
 */
package org.brironor.ui;

import org.brironor.model.PurchaseDetail;

public interface ItemSelectedListener {

	void onItemSelected(PurchaseDetail user);

}
