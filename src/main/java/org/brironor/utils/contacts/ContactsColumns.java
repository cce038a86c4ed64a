/*
 * Holds the ContactsContract.Contacts content URI and three column names as static fields. load()
 * reads them by reflection at runtime. They stay null until ContactsBootstrap.loadColumns has run.
 */
package org.brironor.utils.contacts;

import android.net.Uri;

public final class ContactsColumns {

	public static Uri contentUri = null;
	public static String idColumn = null;
	public static String displayNameColumn = null;
	public static String hasPhoneNumberColumn = null;

	// Reads the contacts column constants through reflection.
	protected static void load() throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException {
		@SuppressWarnings({ "unchecked", "rawtypes" })
		final Class co = Class.forName("android.provider.ContactsContract$Contacts");
		// Field.get ignores its argument for a static field, so passing the class object works.
		// Each read can throw, and if a later field is missing, the earlier fields stay set while
		// the rest stay null.
		contentUri = (Uri) (co.getField("CONTENT_URI").get(co));
		idColumn = (String) (co.getField("_ID").get(co));
		displayNameColumn = (String) (co.getField("DISPLAY_NAME").get(co));
		hasPhoneNumberColumn = (String) (co.getField("HAS_PHONE_NUMBER").get(co));
	}
}
