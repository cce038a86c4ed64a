package org.brironor.widget;

import android.graphics.Point;

import org.brironor.anim.FlipCallback;

/**
 * Chips flying between a seat and the dealer: from the first point to the second. The callback
 * hears the take-off (onFlipStart) and the landing (onFlipMiddle); CoinCounter.flyTo has already
 * called onFlipEnd.
 */
final class FlyAnimation extends MoveAnimation
{
	private final FlipCallback callback;

	FlyAnimation(CoinCounter counter, Point from, Point origin, Point to, FlipCallback callback)
	{
		super(counter, from, to, origin);
		this.callback = callback;
	}

	@Override
	void onStart()
	{
		callback.onFlipStart();
	}

	@Override
	void onEnd()
	{
		callback.onFlipMiddle();
	}
}
