/*
 * Takes image keys posted by NotifyAdapter and asks the ImageCache singleton to load each one on
 * this handler's looper.
 */
package org.brironor.adapter;

import android.os.Handler;
import android.os.Message;

import org.brironor.utils.ImageCache;

final class NotifyHandler extends Handler {

	final NotifyAdapter adapter;

	NotifyHandler(NotifyAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public final void handleMessage(Message msg) {

		ImageCache.getInstance().load((String) msg.obj);
	}
}
