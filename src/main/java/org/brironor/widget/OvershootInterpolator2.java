/*
 * Back-out easing: t-1 squared times (2.70158(t-1)+1.70158) plus 1 maps 0 to 0 and 1 to 1,
 * overshooting (t=0.8 gives about 1.047).
 */
package org.brironor.widget;

import android.view.animation.Interpolator;

final class OvershootInterpolator2 implements Interpolator {

	final UserSit sit;
	
	OvershootInterpolator2(UserSit sit) {
		this.sit = sit;
	}
	
	@Override
	public final float getInterpolation(float t) {
		float f1 = 1.70158f;
		return (t -= 1.0f) * t * (2.70158f * t + f1) + 1.0f;
	}
}
