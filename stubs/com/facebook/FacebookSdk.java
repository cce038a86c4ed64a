// Plain stand-in for the social SDK's set-up calls: it only keeps the app id and name.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
	private static String applicationId;
	private static String applicationName;

	public static void setApplicationId(String id) {
		applicationId = id;
	}

	public static void setApplicationName(String name) {
		applicationName = name;
	}

	public static void sdkInitialize(Context context) {
	}

	public static String getApplicationId() {
		return applicationId;
	}

	public static String getApplicationName() {
		return applicationName;
	}
}
