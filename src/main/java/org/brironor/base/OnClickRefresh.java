/*
 * On click, shows the network hint again using the screen's current slow-network flag.
 */
package org.brironor.base;

import android.view.View;

final class OnClickRefresh implements View.OnClickListener {
	final GameScreen host;

	OnClickRefresh(GameScreen host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		host.showNetworkHint(host.slowNetwork);
	}
}
