/*
 * Confirm action for an SMS charge item. It sends the item's SMS text to the number from
 * getCardValue through the default SmsManager.
 */
package org.brironor.utils.dialog;

import android.telephony.SmsManager;

import org.brironor.model.ChargeItem;

final class SmsChargeCallback implements SelectionCallback {
	final CardChargeDialog outer;
	final ChargeItem command;

	SmsChargeCallback(CardChargeDialog cardChargeDialog, ChargeItem command2) {
		this.outer = cardChargeDialog;
		this.command = command2;
	}

	@Override
	public final void onSelected(PopupControl popupControl) {
		String message = "port: " + command.getCardValue() + ", syntax: " + command.getSmsText();
		String destination = command.getCardValue();
		String body = command.getSmsText();
		// No sent or delivery intents are passed, so the outcome is not reported back.
		SmsManager.getDefault().sendTextMessage(destination, null, body, null, null);
	}
}
