/*
 * Callback pair: a query for whether confirmation was given, and the action to run on confirm.
 */
package org.brironor.layout;

public interface ConfirmCallback {
	boolean isConfirmed();
	void onConfirm();
}
