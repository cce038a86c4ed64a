/*
 * Chains two animations: when the animation on the given FontView ends, that view is cleared,
 * hidden and emptied of text, and then the layout's betCoinView pulses.
 */
package org.brironor.layout;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import org.brironor.widget.FontView;

final class FadeScaleListener implements android.view.animation.Animation.AnimationListener{
	final CommonLayout layout;

	FadeScaleListener(CommonLayout commonlayout, FontView view1){
		layout = commonlayout;
		view = view1;
	}

	private final FontView view;
	
	public final void onAnimationStart(Animation arg0){}

	public final void onAnimationEnd(Animation animation1){
		view.clearAnimation();
		view.setVisibility(View.GONE);
		view.setText(null);
		// Scales to 1.7x around the top centre (pivot x at half the width, y at 0), then reverses
		// once, so at 400 ms each way the pulse lasts 800 ms. The incoming parameter is reused as
		// the new animation's variable.
		animation1 = new ScaleAnimation(1.0F, 1.7F, 1.0F, 1.7F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.0F);
		animation1.setRepeatCount(1);
		animation1.setRepeatMode(Animation.REVERSE);
		animation1.setDuration(400L);
		layout.betCoinView.startAnimation(animation1);
	}

	public final void onAnimationRepeat(Animation arg0){}
}
