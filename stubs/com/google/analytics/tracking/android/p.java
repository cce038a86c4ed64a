// Plain stand-in for the analytics library's activity tracker (outside service, not to be had):
// it only remembers the activity being tracked, sends nothing.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

public class p {
	private static p instance;
	private Activity current;

	public static synchronized p a(Context context) {
		if (instance == null) {
			instance = new p();
		}
		return instance;
	}

	/** Activity started. */
	public void a(Activity activity) {
		current = activity;
	}

	/** Activity stopped. */
	public void a() {
		current = null;
	}
}
