package org.brironor.handler.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Install referrer: keeps the referrer string the store hands over at install, and the campaign,
 * dtid and spid it carries (utm_campaign, dtid, spid), in preferences; load reads them back.
 */
public final class CampaignReceiver extends BroadcastReceiver {
	private static final String PREFS = "campaign_referrer";

	public static String referrer;
	public static String campaign;
	public static String dtid;
	public static String spid;

	@Override
	public void onReceive(Context context, Intent intent) {
		String value = intent.getStringExtra("referrer");
		if (value == null) {
			return;
		}
		Uri query = Uri.parse("?" + Uri.decode(value));
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putString("referrer", value)
				.putString("campaign", query.getQueryParameter("utm_campaign"))
				.putString("dtid", query.getQueryParameter("dtid"))
				.putString("spid", query.getQueryParameter("spid"))
				.commit();
		load(context);
	}

	public static void load(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		referrer = prefs.getString("referrer", "");
		campaign = prefs.getString("campaign", "");
		dtid = prefs.getString("dtid", null);
		spid = prefs.getString("spid", null);
	}
}
