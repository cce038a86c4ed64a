// Plain stand-in for the push-registration client (the push service is not rebuilt): there is no
// push service on this machine, so registering fails as it does on a device without one; deliver
// hands the app a push as the service does on a device.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.IOException;

public final class GoogleCloudMessaging {
	private static GoogleCloudMessaging instance;

	public static synchronized GoogleCloudMessaging getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleCloudMessaging();
		}
		return instance;
	}

	public String register(String... senderIds) throws IOException {
		throw new IOException("SERVICE_NOT_AVAILABLE");
	}

	/** A push for the app: its receiver gets the RECEIVE broadcast with the push data as extras. */
	public static void deliver(Context context, Bundle data) {
		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
		intent.addCategory(context.getPackageName());
		intent.setPackage(context.getPackageName());
		intent.putExtras(data);
		context.sendBroadcast(intent);
	}
}
