package org.brironor.utils.phone;

import android.app.Activity;

import org.brironor.utils.sms.SmsSender;

/**
 * Sends the server's text to the given number, through the messaging app so the user confirms it.
 */
public final class PhoneUtils {
	public static void sendMessage(Activity activity, String phone, String message) {
		SmsSender.send(activity, phone, message);
	}
}
