/*
 * Holds the content URI of the ContactsContract phone data kind and its data and contact-id column
 * names. load() reads them by reflection and ContactsPhoneBootstrap calls it.
 */
package org.brironor.utils.contacts;

import android.net.Uri;

public final class PhoneColumns {
	public static Uri contentUri = null;
	public static String dataColumn = null;
	public static String contactIdColumn = null;

	// Reads the phone data column constants through reflection.
	protected static void load() throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException {
		@SuppressWarnings({ "unchecked", "rawtypes" })
		final Class co = Class.forName("android.provider.ContactsContract$CommonDataKinds$Phone");
		// The argument to get is ignored for static fields. A missing field throws before the
		// fields after it are assigned.
		contentUri = (Uri) (co.getField("CONTENT_URI").get(co));
		dataColumn = (String) (co.getField("DATA").get(co));
		contactIdColumn = (String) (co.getField("CONTACT_ID").get(co));
	}
}
