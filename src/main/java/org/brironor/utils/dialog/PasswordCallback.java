/*
 * Receives the dialog and the entered password text when a non-empty password is submitted.
 */
package org.brironor.utils.dialog;

import android.app.AlertDialog;

public interface PasswordCallback {
	void onSubmit(AlertDialog dialog, Object param);
}
