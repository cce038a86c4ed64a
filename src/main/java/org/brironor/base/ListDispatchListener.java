package org.brironor.base;

import java.util.List;

import org.brironor.anim.PageCallback;

/**
 * PageCallback that hands a list of items to the host once the page is hidden.
 */
final class ListDispatchListener implements PageCallback {

	final GameScreen host;
	final List items;

	ListDispatchListener(GameScreen host, List items) {
		this.host = host;
		this.items = items;
	}

	@Override
	public void onPageShown() {
	}

	@Override
	public void onPageHidden() {
		// Items are handed over only when the page hides; showing the page does nothing.
		host.animateMenus(items);
	}
}
