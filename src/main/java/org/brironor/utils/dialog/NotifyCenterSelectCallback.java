/*
 * Message center callback created for each list click. It reaches the notification center through
 * the click listener's owner, forwards onChanged to the center listener's onComplete, and supplies
 * the center's context.
 */
package org.brironor.utils.dialog;

import android.content.Context;

import org.brironor.message.MessageCallback;

final class NotifyCenterSelectCallback implements MessageCallback {

	final NotifyCenterItemClickListener owner;
	
	NotifyCenterSelectCallback(NotifyCenterItemClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onChanged() {
		if (this.owner.owner.listener != null)
		{
			this.owner.owner.listener.onComplete();
		}
	}

	@Override
	public final Context getContext() {
		return this.owner.owner.context;
	}
}
