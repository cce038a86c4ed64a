// Plain stand-in for the analytics library's log (outside service, not to be had): writes the
// exception to the Android log.
package com.google.analytics.tracking.android;

import android.util.Log;

public class ar {
	public static void a(Throwable t) {
		Log.w("GAV2", t);
	}
}
