/*
 * Callback for the ChipInfo picked in DistrictPopup.
 */
package org.brironor.utils.dialog;

import org.brironor.model.ChipInfo;

public interface DistrictListener {
	void onDistrictSelected(ChipInfo info);
}
