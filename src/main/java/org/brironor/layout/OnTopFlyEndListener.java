/*
 * Ends a coin flight: when the translate animation finishes, it posts an OnTopFlyEndTask to the
 * layout through View.post, so cleanup runs later on the UI thread and not inside the animation
 * callback.
 */
package org.brironor.layout;

import android.view.View;
import android.view.animation.Animation;

final class OnTopFlyEndListener implements android.view.animation.Animation.AnimationListener{
	final OnTopFlyRunnable owner;

	final android.view.View view;

	OnTopFlyEndListener(OnTopFlyRunnable ontopflyrunnable, View view1){
		owner = ontopflyrunnable;
		view = view1;
	}

	public final void onAnimationStart(Animation arg0){}

	public final void onAnimationEnd(Animation arg0){
		owner.layout.post(new OnTopFlyEndTask(this));
	}

	public final void onAnimationRepeat(Animation arg0){}
}
