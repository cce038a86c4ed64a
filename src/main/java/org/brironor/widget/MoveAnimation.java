package org.brironor.widget;

import android.graphics.Point;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

/**
 * Slides the coin images of a counter from one point to another. Points are in the counter's
 * layout coordinates; origin is where the coins are laid out. At the end the coins are hidden
 * again at their place.
 */
class MoveAnimation implements Animation.AnimationListener
{
	static final long DURATION = 500;

	final CoinCounter counter;
	private final Point from;
	private final Point to;
	private final Point origin;

	MoveAnimation(CoinCounter counter, Point from, Point to, Point origin)
	{
		this.counter = counter;
		this.from = from;
		this.to = to;
		this.origin = origin;
	}

	public void start()
	{
		ImageView[] coins = counter.coins;
		for (int i = 0; i < coins.length; i++)
		{
			TranslateAnimation anim = new TranslateAnimation(from.x - origin.x, to.x - origin.x,
					from.y - origin.y, to.y - origin.y);
			anim.setDuration(DURATION);
			anim.setFillAfter(true);
			// Coins leave one after another, 30 ms apart.
			anim.setStartOffset(i * 30);
			if (i == coins.length - 1)
				anim.setAnimationListener(this);
			coins[i].startAnimation(anim);
		}
		if (coins.length == 0)
		{
			onStart();
			onEnd();
		}
	}

	void onStart()
	{
	}

	void onEnd()
	{
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
		onStart();
		for (ImageView coin : counter.coins)
			coin.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		for (ImageView coin : counter.coins)
		{
			coin.clearAnimation();
			coin.setVisibility(View.INVISIBLE);
		}
		onEnd();
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
	}
}
