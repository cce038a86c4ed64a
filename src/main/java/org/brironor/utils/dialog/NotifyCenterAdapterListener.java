/*
 * Callback handed to the notify adapter; it holds the notification center view that created it.
 */
package org.brironor.utils.dialog;

import org.brironor.adapter.NotifyCallback;

final class NotifyCenterAdapterListener implements NotifyCallback {

	final NotifyCenterView owner;
	NotifyCenterAdapterListener(NotifyCenterView owner)
	{
		this.owner = owner;
	}
}
