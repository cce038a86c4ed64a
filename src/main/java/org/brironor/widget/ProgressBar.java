/*
 * Draws a countdown bar whose fill shrinks toward the left edge and changes colour as it runs low.
 * startProgress ends any earlier run, shows the view, records the starting ratio and schedules a
 * ProgressTimerTask every 200 ms. tick lowers progress by 200, redraws, reports the value to the
 * PositionListener and stops the timer once progress drops below zero. onDraw stretches a
 * nine-patch fill across progress/max of the width and picks its colour from the current and
 * starting ratios.
 */
package org.brironor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.songbai.online.R;

import org.brironor.listener.WidgetStateListener;

import java.util.Timer;
import java.util.TimerTask;

public class ProgressBar extends View implements ItemSelectionListener
{
	private NinePatchDrawable bgDrawable;
	private NinePatchDrawable redDrawable;
	private NinePatchDrawable greenDrawable;
	private NinePatchDrawable yellowDrawable;
	/**
	 * Inner padding of the background nine-patch, read once in init; the coloured fill is inset by
	 * it so the frame stays visible.
	 */
	private Rect padding;
	private int max;
	private boolean running;
	private PositionListener listener;

	private final float midThreshold = .5f;
	private final float quarterThreshold = 0.25f;
	/**
	 * Ratio of the start position to max, set by startProgress; onDraw compares against it so a
	 * colour appears only when the bar crosses that threshold during the run.
	 */
	private float fraction = 1f;

	private Paint paint = null;

	/**
	 * Remaining amount in the same units as max; it falls by 200 per tick and ends below zero.
	 */
	protected int progress = 0;

	protected TimerTask timerTask = null;

	private Timer timer = null;

	protected Handler handler = new ProgressHandler(this);

	public ProgressBar(Context context)
	{
		super(context);
		init();
	}

	public ProgressBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public ProgressBar(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	private void setProgress(int i)
	{
		progress = i;

		invalidate();
	}

	private void init()
	{
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setDither(true);

		bgDrawable = (NinePatchDrawable) getResources().getDrawable(R.drawable.bg_prg);
		greenDrawable = (NinePatchDrawable) getResources().getDrawable(R.drawable.g_prg);
		yellowDrawable = (NinePatchDrawable) getResources().getDrawable(R.drawable.y_prg);
		redDrawable = (NinePatchDrawable) getResources().getDrawable(R.drawable.r_prg);
		padding = new Rect();

		bgDrawable.getPadding(padding);
	}

	private static final int UPDATE_STATUS_CODE = 111;

	/**
	 * Cancels the task and timer, clears running and drops queued UPDATE_STATUS_CODE messages so a
	 * pending update is not handled after the stop; a second call finds both null and only clears
	 * the flag and queue.
	 */
	private void stopTimer()
	{
		if (timerTask != null)
		{
			timerTask.cancel();
			timerTask = null;
		}
		if (timer != null)
		{
			timer.cancel();
			timer = null;
		}
		running = false;
		handler.removeMessages(UPDATE_STATUS_CODE);
	}

	public final void tick()
	{
		// The 200 decrement equals the 200 ms timer period.
		progress -= 200;

		setProgress(progress);

		if (listener != null) listener.onPositionChanged(progress, max);

		// The listener has already been given the negative value of this last tick.
		if (progress < 0) stopTimer();

	}

	@Override
	public final void onItemSelected(WidgetStateListener state)
	{
	}

	public final void setListener(PositionListener listener)
	{
		this.listener = listener;
	}

	@Override
	public final void startProgress(int position, int max)
	{
		// Stopping first means a restart never leaves two timers running.
		stopTimer();

		running = true;

		this.max = max;

		setVisibility(View.VISIBLE);

		setProgress(position);

		timerTask = new ProgressTimerTask(this);
		timer = new Timer();
		timer.scheduleAtFixedRate(timerTask, 0, 200);

		// Example: position 3000 of max 10000 gives 0.3.
		fraction = (float) position / max;
	}

	public final boolean isShowing()
	{
		return getVisibility() == View.VISIBLE;
	}

	@Override
	public final void stop()
	{
		stopTimer();
	}

	@Override
	public final boolean isRunning()
	{
		return running;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		bgDrawable.setBounds(0, 0, getWidth(), getHeight());
		bgDrawable.draw(canvas);

		int p = progress;

		float _frac = 0;
		if (max > 0) _frac = (float) p / max;

		NinePatchDrawable progressDrawable = null;

		// Red below a quarter, yellow below half, green otherwise, but a threshold the bar already
		// started under is skipped. Starting at 3000 of 10000 (0.3), progress 2000 gives 0.2, so
		// red; starting at 2000 (0.2), both checks fail and the fill stays green.
		if (_frac < quarterThreshold && !(fraction < quarterThreshold))
		{
			progressDrawable = redDrawable;
		} else if (_frac < midThreshold && !(fraction < midThreshold))
		{
			progressDrawable = yellowDrawable;
		} else
		{
			progressDrawable = greenDrawable;
		}

		// The right edge is progress * width / max less the right padding, rounded down; width
		// 300, progress 5000 and max 10000 give 150 minus that padding.
		progressDrawable.setBounds(padding.left, padding.top, (max > 0 ? progress * getWidth() / max : 0) - padding.right, getHeight() - padding.bottom);
		progressDrawable.draw(canvas);

	}
}
