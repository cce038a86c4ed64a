// Plain stand-in for the app-links helper of the social SDK (obfuscated name kept as the code calls
// it): the "extras" of the intent's app-link data, or null when it has none.
package a;

import android.content.Intent;
import android.os.Bundle;

public final class e {
	public static Bundle a(Intent intent) {
		Bundle data = intent == null ? null : intent.getBundleExtra("al_applink_data");
		return data == null ? null : data.getBundle("extras");
	}
}
