package org.brironor.base;

import android.view.View;
import android.view.animation.Animation;

/**
 * Animation listener for a view in the common layout.
 * When the animation ends, posts a task to remove the view from the common layout.
 */
final class AnimationEndListener implements Animation.AnimationListener {

	final GameScreen host;
	final View view;

	AnimationEndListener(GameScreen host, View view) {
		this.host = host;
		this.view = view;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Removal is posted to run after this callback returns, rather than done inside the
		// animation callback itself.
		host.commonLayout.post(new RemoveViewTask(this));
	}
}
