/*
 * Keeps a process-wide key/value config. Defaults are set once, then overridden by non-empty
 * values from a JSON file on the classpath at /META-INF/app.properties. getValue returns empty for
 * an unknown key and needs loadConfig to have run first, since config is null until then.
 */
package com.altevel.social;

import android.app.Activity;

import com.appsflyer.AppsFlyerLib;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppConfig {
    private static JSONObject config = null;

    public static String getValue(String key) {
        return config.optString(key, "");
    }

    public static void loadConfig(Activity activity) {
        // Later calls do nothing, so only the first activity passed is used, including for the
        // AppsFlyerLib calls.
        if (AppConfig.config == null) {
            AppConfig.config = new JSONObject();
            try {
                AppConfig.config.put("dtid", "1");
                AppConfig.config.put("spid", "0");
                AppConfig.config.put("facebook", "");
                AppConfig.config.put("facebook-name", "");
                AppConfig.config.put("appsflyer", "");

            } catch (Exception ex) {

            }
            try {
                InputStream in_s = activity.getClass().getResourceAsStream("/META-INF/app.properties");
                StringBuilder text = new StringBuilder();
                // A missing file leaves the defaults; otherwise its lines are joined without
                // separators and parsed as one JSON object.
                if (in_s != null) {

                    BufferedReader reader = new BufferedReader(new InputStreamReader(in_s, "UTF-8"));

                    String nextLine;
                    while ((nextLine = reader.readLine()) != null) {
                        text.append(nextLine);
                    }

                    in_s.close();
                    JSONObject pairs = new JSONObject(text.toString());
                    Iterator<String> keys = pairs.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        String value = pairs.getString(key);
                        // Empty values are skipped so they never replace a default; for example,
                        // an empty facebook entry keeps the default.
                        if (value.length() > 0) {
                            AppConfig.config.put(key, value);
                        }
                    }
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            } catch (JSONException ex) {
                throw new IllegalArgumentException(ex.getMessage(), ex);
            }
            // init appsflyer
            String appsflyer = AppConfig.getValue("appsflyer");
            // AppsFlyerLib is called only when an appsflyer key is configured, and its default is
            // empty.
            if (appsflyer.length() > 0) {
                AppsFlyerLib.b(appsflyer);
                AppsFlyerLib.a(activity);
            }
        }
    }
}
