/*
 * Rotation provider that gives each card a random tilt, no extra spacing, and a rotation animation
 * that turns the card about its own centre.
 */
package org.brironor.layout;

import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import org.brironor.widget.RotationProvider;
import org.brironor.widget.SitGroup;

final class HoldemCardJitter implements RotationProvider{
	final HoldemLayout layout;
	
	HoldemCardJitter(HoldemLayout texasholdemlayout){
		layout = texasholdemlayout;
	}
	
	@Override
	public final float getCardAngle(SitGroup sitgroup, int i){
		float f = 8.0F;
		// nextFloat is in [0, 1), so the angle is in [-8, 8) degrees; for example 0.75 gives 0.75
		// × 16 − 8 = 4. The seat and index do not affect the result.
		return layout.random.nextFloat() * (2.0F * f) - f;
	}
	
	@Override
	public final int getCardSpacing(){
		return 0;
	}
	
	@Override
	public final RotateAnimation createRotateAnimation(float f){
		RotateAnimation rotateanimation = new RotateAnimation(0.0F, f, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		return rotateanimation;
	}
}
