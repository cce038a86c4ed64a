/*
 * Receives avatar codes posted by MailAdapter and starts an ImageCache load for each one on this
 * handler's looper. msg.obj must be a String.
 */
package org.brironor.adapter;

import android.os.Handler;
import android.os.Message;

import org.brironor.utils.ImageCache;

final class MailHandler extends Handler {

	final MailAdapter adapter;

	MailHandler(MailAdapter adapter) {

		super();
		this.adapter = adapter;
	}

	@Override
	public final void handleMessage(Message msg) {

		String code = (String) msg.obj;
		ImageCache.getInstance().load(code);
	}
}
