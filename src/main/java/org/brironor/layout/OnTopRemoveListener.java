/*
 * When an animation ends, posts an OnTopRemoveTask to the layout, so the animated view is hidden
 * and returned to the coinLightViews pool after the callback returns.
 */
package org.brironor.layout;

import android.view.View;
import android.view.animation.Animation;

final class OnTopRemoveListener implements android.view.animation.Animation.AnimationListener{
	final OnTopLayout layout;

	final View view;

	OnTopRemoveListener(OnTopLayout ontoplayout, View view1){
		layout = ontoplayout;
		view = view1;
	}

	public final void onAnimationStart(Animation arg0){}

	public final void onAnimationEnd(Animation arg0){
		layout.post(new OnTopRemoveTask(this));
	}

	public final void onAnimationRepeat(Animation arg0){}
}
