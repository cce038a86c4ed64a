/*
 * Bridges an in-game start/finish pair to a page callback: onStart becomes onPageShown and
 * onFinish becomes onPageHidden, each skipped when no callback was given.
 */
package org.brironor.base;

import org.brironor.anim.PageCallback;
import org.brironor.layout.InGameCallback;

/**
 * Adapter that forwards InGameCallback events to a PageCallback.
 */
final class CallbackForwarder implements InGameCallback {

	final GameScreen host;
	final PageCallback callback;

	CallbackForwarder(GameScreen host, PageCallback callback) {
		this.host = host;
		this.callback = callback;
	}

	@Override
	public void onStart() {
		if (callback != null)
			callback.onPageShown();
	}

	@Override
	public void onFinish() {
		if (callback != null)
			callback.onPageHidden();
	}
}
