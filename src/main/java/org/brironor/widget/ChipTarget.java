package org.brironor.widget;

import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

/**
 * The dealer's place at a chip table: a header (where cards are dealt from) and a body (where
 * chips are collected), with the dealer's chip counter. The base amount is the dealer's stack
 * once the chips in flight have landed; reset() shows it.
 */
public final class ChipTarget
{
	private final View header;
	private final View body;
	/** Set by ChipLayer: the counter that shows the dealer's stack. */
	public CoinCounter coinCounter;
	private long baseAmount;

	/** The flag picks the dealer's counter, which ChipLayer.setChipTarget hands over. */
	public ChipTarget(View header, View body, boolean flag)
	{
		this.header = header;
		this.body = body;
	}

	private static Point centerOf(View view)
	{
		if (view.getWidth() > 0)
			return new Point(view.getLeft() + view.getWidth() / 2, view.getTop() + view.getHeight() / 2);
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp instanceof ViewGroup.MarginLayoutParams)
		{
			ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
			return new Point(mlp.leftMargin + Math.max(lp.width, 0) / 2, mlp.topMargin + Math.max(lp.height, 0) / 2);
		}
		return new Point();
	}

	/** Where collected chips fly to. */
	public final Point getCenter()
	{
		return centerOf(body);
	}

	/** Where dealt cards start from. */
	public final Point getOrigin()
	{
		return centerOf(header);
	}

	/** Stores the stack to show after the flight; with apply true it is shown at once. */
	public final void setBaseAmount(long amount, boolean apply)
	{
		baseAmount = amount;
		if (apply)
			reset();
	}

	public final long getBaseAmount()
	{
		return baseAmount;
	}

	public final void setAmount(long amount, boolean animated)
	{
		if (coinCounter != null)
			coinCounter.setAmountAnimated(amount, animated);
	}

	public final void show()
	{
		header.setVisibility(View.VISIBLE);
		body.setVisibility(View.VISIBLE);
	}

	public final void hide()
	{
		header.setVisibility(View.INVISIBLE);
		body.setVisibility(View.INVISIBLE);
		if (coinCounter != null)
			coinCounter.reset();
	}

	/** Shows the base amount on the dealer's counter. */
	public final void reset()
	{
		setAmount(baseAmount, baseAmount > 0);
	}

	/** An active dealer holds chips: its body is marked and its stack raised one level. */
	public final void setActive(boolean active)
	{
		body.setSelected(active);
		if (coinCounter != null)
			coinCounter.setLevel(active);
	}
}
