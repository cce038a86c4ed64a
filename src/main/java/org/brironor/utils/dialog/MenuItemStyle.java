package org.brironor.utils.dialog;

import android.graphics.Point;

/**
 * The curve one particle of the alert's burst follows: start, control and end point.
 */
final class MenuItemStyle
{
	final Point startPoint;
	final Point midPoint;
	final Point endPoint;

	MenuItemStyle(Point startPoint, Point midPoint, Point endPoint)
	{
		this.startPoint = startPoint;
		this.midPoint = midPoint;
		this.endPoint = endPoint;
	}
}
