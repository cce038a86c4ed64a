/*
 * Parcelable creator that rebuilds VerticalProgressBar.SavedState objects from a parcel and
 * allocates typed SavedState arrays of the requested size.
 */
package org.brironor.widget;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel in) {
		return new VerticalProgressBar.SavedState(in);
	}

	@Override
	public final Object[] newArray(int size) {
		return new VerticalProgressBar.SavedState[size];
	}
}
