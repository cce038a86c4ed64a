/*
 * Callbacks from ForgotPasswordDialog: one for a hotline request and one for a submitted,
 * non-empty account name.
 */
package org.brironor.utils.dialog;

public interface ForgotPasswordListener {
	void onHotlineRequested();

	void onAccountSubmitted(String str);
}
