/*
 * Receives LogoutDialog confirm taps and changes to the save-account toggle.
 */
package org.brironor.utils.dialog;

public interface LogoutCallback {
	void onConfirm();
	void onSaveAccountChanged(boolean saveAccount);
}
