/*
 * Progress and the thumb are linked through the shared field scale: onProgressRefresh, which the
 * progress bar base class overrides into, stores the 0 to 1 fraction, and getThumbTop and onDraw
 * turn it into a pixel position. A touch goes the other way, from the finger's y through
 * trackTouchEvent to setProgress with fromUser set. Subclasses hook in by overriding
 * onProgressChanged, onStartTracking and onStopTracking.
 */
package org.brironor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A vertical seek bar: the bottom is 0 and the top the maximum. A touch moves the thumb to the
 * finger; subclasses hear the progress change and the start and end of tracking.
 */
public abstract class AbsVerticalSeekBar extends VerticalProgressBar
{
	private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int thumbSize;
	private float scale;

	public AbsVerticalSeekBar(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		// 24 dp in pixels; at density 2 the thumb is 48 px.
		thumbSize = (int) (24 * context.getResources().getDisplayMetrics().density);
		thumbPaint.setColor(Color.WHITE);
		setFocusable(true);
	}

	@Override
	final void onProgressRefresh(float scale, boolean fromUser)
	{
		onProgressChanged(scale, fromUser);
	}

	void onProgressChanged(float scale, boolean fromUser)
	{
		this.scale = scale;
		invalidate();
	}

	void onStartTracking()
	{
	}

	void onStopTracking()
	{
	}

	public final int getCurrentProgress()
	{
		return getProgress();
	}

	public final int getMaxProgress()
	{
		return getMax();
	}

	public final int getThumbSize()
	{
		return thumbSize;
	}

	public final int getThumbOffset()
	{
		return thumbSize / 2;
	}

	/** The bottom edge of the thumb, so that getThumbPosition() - getThumbOffset() is its centre. */
	public final int getThumbPosition()
	{
		return getThumbTop() + thumbSize;
	}

	private int getAvailableHeight()
	{
		// The distance the thumb's top can travel; it is clamped at 0 so a view shorter than its
		// padding plus the thumb gives no negative track.
		return Math.max(0, getHeight() - getPaddingTop() - getPaddingBottom() - thumbSize);
	}

	private int getThumbTop()
	{
		// Scale 1 puts the thumb at the top padding and 0 at the bottom; with 200 px available and
		// scale 0.25 the top is paddingTop + 150.
		return getPaddingTop() + (int) (getAvailableHeight() * (1 - scale));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (!isEnabled())
			return false;
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			setPressed(true);
			onStartTracking();
			trackTouchEvent(event);
			break;
		case MotionEvent.ACTION_MOVE:
			trackTouchEvent(event);
			break;
		case MotionEvent.ACTION_UP:
			trackTouchEvent(event);
			onStopTracking();
			setPressed(false);
			break;
		// A cancel skips tracking, so progress stays where the last move left it.
		case MotionEvent.ACTION_CANCEL:
			onStopTracking();
			setPressed(false);
			break;
		}
		return true;
	}

	private void trackTouchEvent(MotionEvent event)
	{
		int available = getAvailableHeight();
		// The finger is measured against the thumb's centre, so the finger sits mid-thumb.
		float y = event.getY() - getPaddingTop() - getThumbOffset();
		// Padding top 10, thumb 48, touch at 84 and 200 px available give y = 50, scale 0.75 and,
		// with max 100, progress 75; no track at all gives 0 instead of a division by zero.
		float touchScale = available > 0 ? 1 - y / available : 0;
		touchScale = Math.max(0, Math.min(1, touchScale));
		setProgress(Math.round(touchScale * getMax()), true);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		canvas.drawCircle(cx, getThumbTop() + thumbSize / 2f, thumbSize / 2f, thumbPaint);
	}
}
