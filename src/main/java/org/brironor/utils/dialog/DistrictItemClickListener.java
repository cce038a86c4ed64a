/*
 * Item-click handler for the DistrictPopup list. It maps the clicked row to the ChipInfo at the
 * same position.
 */
package org.brironor.utils.dialog;

import android.view.View;
import android.widget.AdapterView;

final class DistrictItemClickListener implements AdapterView.OnItemClickListener {
	final DistrictPopup owner;

	DistrictItemClickListener(DistrictPopup owner) {
		this.owner = owner;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long i) {
		try {
			if (owner.listener != null) {
				// The position indexes districts, the same list the adapter shows, so row n gives
				// districts.get(n).
				owner.listener.onDistrictSelected(owner.districts.get(position));
			}
		}
		catch (Exception e) {

		}
	}
}
