package org.brironor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import org.brironor.listener.WidgetStateListener;

/**
 * The betting countdown of the xoc dia table: a bar that empties as remaining runs down. While
 * running, ProgressBlinkTimer takes 250 ms off every tick; past zero the bar blinks. It is the
 * screen's center progress, which a turn (13) starts with the time left in ms.
 */
public class XocDiaProgressBar extends View implements ItemSelectionListener
{
	/** Betting time of one round. */
	static final long DURATION = 30000;

	/** Time left in ms; negative once the betting time is over. */
	long remaining = DURATION;
	/** The time the turn gave, which the time left is drawn against. */
	private long total = DURATION;
	private ProgressBlinkTimer timer;
	private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public XocDiaProgressBar(Context context)
	{
		this(context, null);
	}

	public XocDiaProgressBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		trackPaint.setColor(0x80000000);
		fillPaint.setColor(0xFFFFC107);
	}

	public final void refresh()
	{
		invalidate();
	}

	/** A full bar, shown. */
	public final void reset()
	{
		remaining = DURATION;
		setVisibility(View.VISIBLE);
		refresh();
	}

	public final void setRunning(boolean running)
	{
		if (timer != null)
		{
			timer.cancel();
			timer = null;
		}
		if (running)
		{
			timer = new ProgressBlinkTimer(this);
			timer.start();
		}
	}

	public final void hide()
	{
		setVisibility(View.INVISIBLE);
	}

	@Override
	public final void onItemSelected(WidgetStateListener value)
	{
	}

	@Override
	public final void startProgress(int position, int max)
	{
		remaining = position;
		total = max;
		setVisibility(View.VISIBLE);
		setRunning(true);
	}

	@Override
	public final void stop()
	{
		setRunning(false);
		hide();
	}

	@Override
	public final boolean isRunning()
	{
		return timer != null;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		int w = getWidth();
		int h = getHeight();
		canvas.drawRect(0, 0, w, h, trackPaint);
		float scale = Math.max(0, Math.min(1, (float) remaining / total));
		canvas.drawRect(0, 0, w * scale, h, fillPaint);
	}
}
