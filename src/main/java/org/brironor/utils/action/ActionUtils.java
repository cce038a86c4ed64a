package org.brironor.utils.action;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Hands data to another app: the intent action given (a plain send when empty) with the data as
 * its text. Nothing happens when no app takes it.
 */
public final class ActionUtils {
	public static void perform(Context context, String action, String data) {
		Intent intent = new Intent(TextUtils.isEmpty(action) ? Intent.ACTION_SEND : action);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, data);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
		}
	}
}
