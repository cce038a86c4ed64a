/*
 * Shows a notification for each incoming broadcast that carries a non-empty "message" extra, and
 * keeps the push token in a static field. ensureToken first reloads the token from the "tokenid"
 * preferences and starts a TokenFetchTask only when the token is still empty. onReceive builds a
 * notification that opens LoginActivity with the message, posts it, turns the screen on with a
 * wake lock and schedules the release of that lock 5 seconds later on a shared timer.
 */
package org.brironor.root;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.support.v4.app.NotificationCompat;

import com.songbai.online.R;

import java.util.Timer;

import org.brironor.base.Application;

public class GcmBroadcastReceiver extends BroadcastReceiver {
	/**
	 * Shared static value that LoginActivity.onConnected sends with the login command; it is null
	 * or empty until ensureToken finds or fetches one.
	 */
	public static String token;

	/**
	 * One timer serves every reception; each scheduled task releases only the wake lock it was
	 * given.
	 */
	private static final Timer RELEASE_TIMER = new Timer();

	public static void ensureToken() {
		if (token == null || token.length() == 0) {
			SharedPreferences p = Application.getInstance()
					.getSharedPreferences("tokenid", Context.MODE_PRIVATE);
			token = p.getString("token", "");
		}
		if (token == null || token.length() == 0) {
			new TokenFetchTask().execute();
		} else
			System.out.println("Found token");
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String msg = intent.getStringExtra("message");
		// A missing or empty message is ignored: no notification is posted and no wake lock is
		// taken.
		if (msg != null && msg.length() != 0) {
			Intent in = new Intent(context, LoginActivity.class);
			in.putExtra("message", msg);
			// The request code 0 and FLAG_UPDATE_CURRENT make repeated pushes reuse one
			// PendingIntent, which carries the latest message extra.
			PendingIntent prIntent = PendingIntent.getActivity(context, 0, in,
					PendingIntent.FLAG_UPDATE_CURRENT);

			Notification notification = new NotificationCompat.Builder(context).setSmallIcon(context.getApplicationInfo().icon)
					.setWhen(System.currentTimeMillis())
					.setContentTitle(context.getString(R.string.app_name)).setContentText(msg)
					.setContentIntent(prIntent)
					.setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
					.build();

			notification.flags |= (Notification.FLAG_AUTO_CANCEL | Notification.FLAG_INSISTENT);
			NotificationManager nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// The id is the constant R.string.app_name, so a new push replaces the notification
			// already shown instead of adding another.
			nm.notify(R.string.app_name, notification);
			PowerManager pm = (PowerManager) context
					.getSystemService(Context.POWER_SERVICE);
			WakeLock screenOn = pm.newWakeLock(
					PowerManager.FULL_WAKE_LOCK
							| PowerManager.ACQUIRE_CAUSES_WAKEUP, "GCM_PUSH");
			screenOn.acquire();
			// The lock is held for 5000 ms, and the screen stays lit at least until
			// WakeLockReleaseTask runs.
			RELEASE_TIMER.schedule(new WakeLockReleaseTask(this, screenOn), 5000);
		}
	}
}
