package org.brironor.widget;

import android.graphics.Point;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Moves a view along a quadratic Bezier curve from start to end, pulled towards mid. The points
 * are pixel offsets from the view's laid-out place.
 */
public class CurveAnimation extends Animation
{
	private final Point start;
	private final Point mid;
	private final Point end;

	public CurveAnimation(Point start, Point mid, Point end)
	{
		this.start = start;
		this.mid = mid;
		this.end = end;
	}

	@Override
	protected void applyTransformation(float t, Transformation transformation)
	{
		float u = 1 - t;
		float x = u * u * start.x + 2 * u * t * mid.x + t * t * end.x;
		float y = u * u * start.y + 2 * u * t * mid.y + t * t * end.y;
		transformation.getMatrix().setTranslate(x, y);
	}
}
