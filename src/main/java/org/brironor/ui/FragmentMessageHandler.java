/*
 * Passes each message's obj, cast to CommandMessage, back to the fragment's dispatchMessage. A
 * failure in the cast or in the fragment's handling is logged instead of being thrown to the
 * handler.
 */
package org.brironor.ui;

import android.os.Message;
import android.util.Log;

import org.brironor.handler.QueuingHandler;
import org.brironor.handler.card.CommandMessage;

final class FragmentMessageHandler extends QueuingHandler {
	final BaseFragment fragment;

	FragmentMessageHandler(BaseFragment instance) {
		this.fragment = instance;
	}

	@Override
	protected void process(Message msg) {
		try {
			this.fragment.dispatchMessage((CommandMessage) msg.obj);
		} catch (Exception e) {
			Log.e("FragmentMessageHandler", "Failed to dispatch message to fragment", e);
			
		}
	}
	
}
