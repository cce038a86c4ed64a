// Plain stand-in for the social SDK's app-event logger (the analytics service is not rebuilt):
// events go to the log only.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class AppEventsLogger {
	private static final String TAG = "AppEvents";

	public static AppEventsLogger newLogger(Context context) {
		return new AppEventsLogger();
	}

	public void logEvent(String event, Bundle parameters) {
		Log.d(TAG, event + " " + parameters);
	}

	public static void activateApp(Context context, String applicationId) {
		Log.d(TAG, "activate " + applicationId);
	}

	public static void deactivateApp(Context context) {
		Log.d(TAG, "deactivate");
	}
}
