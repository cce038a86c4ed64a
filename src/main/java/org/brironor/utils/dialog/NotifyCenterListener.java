/*
 * Receives notification center events; NotifyCenterView calls onShown from its dismissal handler
 * when the dismissal is animated.
 */
package org.brironor.utils.dialog;

import org.brironor.message.MessageItem;

public abstract interface NotifyCenterListener
{
	public abstract void onComplete();
	public abstract void onItemSelected(MessageItem item);
	public abstract void onShown();
}
