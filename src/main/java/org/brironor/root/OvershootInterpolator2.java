/*
 * Ease-out curve that overshoots: 0 maps to 0 and 1 to 1, but 0.8 gives about 1.046 before
 * settling back.
 */
package org.brironor.root;

import android.view.animation.Interpolator;

final class OvershootInterpolator2 implements Interpolator {

	final LocScreen2 screen;

	OvershootInterpolator2(LocScreen2 screen) {
		this.screen = screen;
	}

	@Override
	public final float getInterpolation(float paramFloat) {
		float f1 = paramFloat - 1.0F;
		float f2 = f1 * 2.70158F + 1.70158F;
		return f2 * (f1 * f1) + 1.0F;
	}
}
