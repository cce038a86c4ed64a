/*
 * Drives promotions through one shared instance. promoteApp asks the server for promotion data
 * with device and screen details. handleResponse turns a reply into PromoData and starts
 * AdActivity, and openPromo launches the chosen target and reports the tap. setHost must be called
 * first, since each of these reads the host's activity. Screen size and device id are computed
 * once and cached in statics.
 */
package com.altevel.promotion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.util.ArrayList;

public final class PromoManager {
    /**
     * Holds the cached result of getDeviceId; it stays null, and is looked up again on the next
     * call, when the system returns no id.
     */
    private static String deviceIdCache = null;
    private static Point screenSize = null;
    private static PromoManager instance = new PromoManager();
    PromoData promoData;
    PromoHost host;
    private static String baseUrl = "http://affiliate.example";
    private static String platform = "android";
    /**
     * Set to 8 by promoteApp and sent with each markPromote report; it is 0 until promoteApp runs.
     */
    private int productId = 0;

    /**
     * Only the first activity passed is measured; later calls return the same Point whatever
     * activity is given.
     */
    private static Point getScreenSize(Activity activity) {
        if (screenSize == null) {
            DisplayMetrics displaymetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            screenSize = new Point(displaymetrics.widthPixels, displaymetrics.heightPixels);
        }
        return screenSize;
    }

    private static String getDeviceId(Context context) {
        if (deviceIdCache == null) {
            try {
                String str = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                if (str != null) {
                    // The raw id is passed through TextHelper.process before caching; on an
                    // exception the string unknown is processed instead.
                    deviceIdCache = TextHelper.process(str);
                }
            } catch (Exception e) {
                deviceIdCache = TextHelper.process("unknown");
            }
        }
        return deviceIdCache;
    }

    // Handles the server response of a request made for the given action.
    static void handleResponse(PromoManager manager, PromoAction action, String response) {
        try {
            switch (action) {
                // A grid shows AdActivity at once, since its rows load their own images. A banner
                // first downloads the first item's image, and BannerLoadCallback then opens the
                // activity. Empty data shows nothing.
                case promoteApp: {
                    manager.promoData = new PromoData(response);
                    if (!manager.promoData.isEmpty()) {
                        if (manager.promoData.isGrid()) {
                            manager.showAdActivity();
                        } else {
                            PromoItem item = manager.promoData.first();
                            new BitmapLoader(new BannerLoadCallback(manager, item)).execute(new String[]{item.urlImage});
                        }
                    }
                    PromoHost host = manager.host;
                    break;
                }
                case installed:
                    // Any non-null response stores installed=true in the default shared
                    // preferences; commit writes synchronously.
                    if (response != null) {
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(manager.host.getActivity2()).edit();
                        editor.putString("installed", "true");
                        editor.commit();
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static PromoManager getInstance() {
        return instance;
    }

    final void showAdActivity() {
        // A missing host or a failed start is only printed, so no ad screen appears and callers
        // are not told.
        try {
            Activity activity = this.host.getActivity2();
            activity.startActivity(new Intent(activity, AdActivity.class));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final PromoData getPromoData() {
        return this.promoData;
    }

    public final void openPromo(PromoItem promo, Context ctx) {
        boolean failed = true;
        // With a deep link, the installed app of that package is launched, or else its store page
        // opens. If that throws or there is no deep link, link is opened with a view intent.
        if (promo.deepLink.length() > 0) {
            try {
                PackageManager manager = ctx.getPackageManager();
                Intent i = manager.getLaunchIntentForPackage(promo.deepLink);
                if (i == null) {
                    i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+promo.deepLink));
                }
                ctx.startActivity(i);
                failed = false;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (failed) {
            try {
                Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(promo.link));
                ctx.startActivity(webIntent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // The tap is then reported to markPromote with this app's productId, the device id and the
        // clicked item's productId, whether or not a launch succeeded.
        ArrayList<String> values = new ArrayList<String>();
        Point size = getScreenSize(this.host.getActivity2());
        // Parameters form a flat list alternating name and value, which is the form HttpGetTask
        // takes.
        values.add("productId");
        values.add("" + this.productId);
        values.add("deviceId");
        values.add(getDeviceId(this.host.getActivity2()));
        values.add("targetId");
        values.add("" + promo.productId);
        new HttpGetTask(this, baseUrl + "/markPromote", PromoAction.any, values).execute(new Void[0]);
    }

    public final void setHost(PromoHost host) {
        this.host = host;
    }

    public final void promoteApp(String username) {
        // Fixes this app's productId, then requests promotions with username, device id, platform
        // and screen size written as width x height, such as 1080x1920, tagging the task
        // PromoAction.promoteApp.
        this.productId = 8;
        ArrayList<String> params = new ArrayList<String>();
        Point size = PromoManager.getScreenSize(this.host.getActivity2());
        params.add("productId");
        params.add(String.valueOf(this.productId));
        params.add("username");
        params.add(username);
        params.add("deviceId");
        params.add(PromoManager.getDeviceId(this.host.getActivity2()));
        params.add("platform");
        params.add(PromoManager.platform);
        params.add("size");
        params.add(size.x + "x" + size.y);
        new HttpGetTask(this, baseUrl + "/promoteApp", PromoAction.promoteApp, params).execute(new Void[0]);
    }
}
