// Plain stand-in for the install-attribution library (the attribution service is not rebuilt),
// under the obfuscated names the code calls: it keeps the key and reports nothing.
package com.appsflyer;

import android.content.Context;

public final class AppsFlyerLib {
	private static String key;

	/** Sets the developer key. */
	public static void b(String devKey) {
		key = devKey;
	}

	/** Reports the app start; there is no service to report to. */
	public static void a(Context context) {
	}
}
