/*
 * An image token that moves between points by translate animations while its layout margins stay
 * fixed. position holds where the token was last sent, and each move animates from there to the
 * new point, both measured from the margin spot.
 */
package org.brironor.widget;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

public class TokenDealer extends ImageView
{
	private Point position = new Point(0, 0);
	private boolean firstMove = true;

	public TokenDealer(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public TokenDealer(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public TokenDealer(Context context)
	{
		super(context);
	}

	private Point getMarginPoint()
	{
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) this.getLayoutParams();
		return new Point(lp.leftMargin, lp.topMargin);
	}

	public final void savePosition()
	{
		// Call after the margins are set, so the first move starts from the token's resting spot.
		Point p = getMarginPoint();
		position.set(p.x, p.y);
	}

	public final void moveTo(Point newPosition)
	{
		setVisible(true);
		int x = position.x;
		int y = position.y;

		Point mp = getMarginPoint();
		// Offsets are relative to the margin spot: margins (100, 50), old position (100, 50) and
		// new (300, 80) animate from (0, 0) to (200, 30).
		x -= mp.x;
		mp.x = newPosition.x - mp.x;
		y -= mp.y;
		mp.y = newPosition.y - mp.y;

		TranslateAnimation trans = new TranslateAnimation(x, mp.x, y, mp.y);
		// The first move jumps at once; later ones take 350 ms, and fill-after keeps the token at
		// the end point.
		trans.setDuration(firstMove ? 0 : 350);
		firstMove = false;
		trans.setFillAfter(true);
		position.set(newPosition.x, newPosition.y);

		if (this.getAnimation() != null) this.setAnimation(trans);
		else
			this.startAnimation(trans);
	}

	public final void setVisible(boolean v)
	{
		// Clearing the animation drops the fill-after translation, so the view returns to its
		// margin spot; position still holds the last target for the next move.
		this.clearAnimation();
		setVisibility(v ? View.VISIBLE : View.INVISIBLE);
	}
}
