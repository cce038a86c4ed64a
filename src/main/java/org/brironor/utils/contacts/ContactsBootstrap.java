/*
 * Loads the contact column names first, then the phone column names, by reflection, so that both
 * sets of static fields are filled.
 */
package org.brironor.utils.contacts;

public final class ContactsBootstrap {
	public static void loadColumns() throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException {
		ContactsColumns.load();
		ContactsPhoneBootstrap.loadColumns();
	}
}
