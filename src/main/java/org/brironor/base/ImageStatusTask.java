package org.brironor.base;

import android.widget.ImageView;

import com.songbai.online.R;

import org.brironor.utils.GameUtils;

/**
 * Updates the network status icon. When the network is slow, starts a
 * blinking animation and shows the network hint.
 */
final class ImageStatusTask implements Runnable {

	final GameScreen host;
	final ImageView imageView;
	final boolean connected;

	ImageStatusTask(GameScreen host, ImageView imageView, boolean connected) {
		this.host = host;
		this.imageView = imageView;
		this.connected = connected;
	}

	@Override
	public void run() {
		// Clears any running blink first, so repeated updates don't stack animations and a
		// non-blinking state stops blinking.
		imageView.clearAnimation();
		imageView.setImageResource(connected ? R.drawable.network_slowly : R.drawable.network_streng);
		if (connected)
			imageView.startAnimation(GameUtils.createBlinkAnimation(-1));
		if (connected) {
            GameScreen host = this.host;
            ImageView imgView = host.networkStateIcon;
            // The hint is only ever shown here; this task never hides it.
            host.showNetworkHint(connected);
		}
	}
}
