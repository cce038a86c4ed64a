package org.brironor.widget;

import android.view.animation.Interpolator;

/**
 * Timing of the tutorial bubble's entrance. Mode 0 overshoots a little before settling, as the
 * bubble pops out of its anchor; any other mode runs evenly.
 */
public final class AnchorInterpolator implements Interpolator
{
	private final byte mode;

	public AnchorInterpolator(byte mode)
	{
		this.mode = mode;
	}

	@Override
	public float getInterpolation(float t)
	{
		if (mode != 0)
			return t;
		t -= 1.0f;
		return t * t * (2.70158f * t + 1.70158f) + 1.0f;
	}
}
