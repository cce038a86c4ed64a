/*
 * Callback that receives the chosen SeatInfo and the bitmap stored under its extra key.
 */
package org.brironor.utils.dialog;

import android.graphics.Bitmap;

import org.brironor.model.SeatInfo;

public interface AvatarListener {
	void onSelected(SeatInfo seatInfo, Bitmap bitmap);
}
