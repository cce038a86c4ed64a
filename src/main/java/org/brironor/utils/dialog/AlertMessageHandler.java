/*
 * Handler bound to a priority alert: the alert is kept in a field and also handed to the
 * weak-reference handler base, and dispatch takes no action on any message.
 */
package org.brironor.utils.dialog;

import android.os.Message;

import org.brironor.handler.WeakReferenceHandler;

final class AlertMessageHandler extends WeakReferenceHandler {

	final PriorityAlertPopup alert;

	AlertMessageHandler(PriorityAlertPopup alert, PriorityAlertPopup ref) {
		super(ref);
		this.alert = alert;
	}

	@Override
	protected final void dispatch(Object sender, Message msg) {
	}
}
