/*
 * Lets ContactsBootstrap start the phone column load, since PhoneColumns.load is protected.
 */
package org.brironor.utils.contacts;

public final class ContactsPhoneBootstrap {
	protected static void loadColumns() throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException {
		PhoneColumns.load();
	}
}
