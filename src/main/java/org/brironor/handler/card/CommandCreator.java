/*
 * Creator held in Command.CREATOR; it rebuilds each Command through the Command(Parcel)
 * constructor and allocates Command arrays.
 */
package org.brironor.handler.card;

import android.os.Parcel;
import android.os.Parcelable;

final class CommandCreator implements Parcelable.Creator {
	public Object createFromParcel(Parcel source) {
		return new Command(source);
	}

	public Object[] newArray(int size) {
		return new Command[size];
	}
}
