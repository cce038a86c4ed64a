/*
 * On click, opens the screen's chat panel as its bottom popup.
 */
package org.brironor.base;

import android.view.View;

final class OnClickShowPopup implements View.OnClickListener {
	final GameScreen host;

	OnClickShowPopup(GameScreen host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		host.chatPanel.show();
	}
}
