package org.brironor.utils.sms;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 * Opens the messaging app with the number and text filled in; the user sends it from there.
 */
public final class SmsSender {
	public static void send(Activity activity, String number, String body) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + Uri.encode(number)));
		intent.putExtra("sms_body", body);
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Log.w("SmsSender", "No messaging app for smsto:", e);
		}
	}
}
