/*
 * Animation listener for cards dealt in XiDzachScreen2. When a card shows, it tells the page
 * callback, if there is one, and plays the flip sound. onWidgetAnimated reports the page hidden.
 */
package org.brironor.root;

import android.view.animation.Animation;

import org.brironor.anim.PageCallback;
import org.brironor.anim.WidgetAnimationListener;
import org.brironor.sound.SoundManager;
import org.brironor.widget.CardView;

final class XiDzachCardCallback implements WidgetAnimationListener {

	final PageCallback callback;
	final XiDzachScreen2 screen;
	
	XiDzachCardCallback(XiDzachScreen2 screen, PageCallback callback) {
		this.screen = screen;
		this.callback = callback;
	}

	@Override
	public void onWidgetShown(CardView target) {
		if (callback != null)
			callback.onPageShown();
		SoundManager.playFlipCard();
	}

	@Override
	public void onWidgetAnimated(CardView team, Animation arg1) {
		if (callback != null)
			callback.onPageHidden();
	}
}
