package org.brironor.utils.alert;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import org.brironor.utils.phone.PhoneUtils;

/**
 * Shows a server notice. When it names a phone number, OK goes on to send the text to it.
 */
public final class AlertHelper {
	public static void show(final Activity activity, final String phone, final String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(message);
		if (TextUtils.isEmpty(phone)) {
			builder.setPositiveButton(android.R.string.ok, null);
		} else {
			builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public final void onClick(DialogInterface dialog, int which) {
					PhoneUtils.sendMessage(activity, phone, message);
				}
			});
			builder.setNegativeButton(android.R.string.cancel, null);
		}
		builder.show();
	}
}
