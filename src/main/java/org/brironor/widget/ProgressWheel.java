/*
 * Draws a circular countdown: an optional rim, a background circle and a bar arc that sweeps
 * clockwise from the top by angle degrees. startProgress turns the position into degrees, sets the
 * spin flags and step, shows the view and starts a thread on WheelSpinRunnable; that runnable and
 * the two handlers are built with this wheel and reach it through its package-level fields and the
 * static onSpin callbacks. When a spin is done a WheelTimerTask is scheduled every 500 ms, and
 * stop tears everything down and hides the wheel.
 */
package org.brironor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.songbai.online.R;

import org.brironor.handler.WeakReferenceHandler;
import org.brironor.listener.WidgetStateListener;

import java.util.Timer;
import java.util.TimerTask;

public class ProgressWheel extends View implements ItemSelectionListener
{
	WidgetStateListener progressListener;
	SitGroup spinListener;

	private boolean running;

	private int spinSpeed = 60;

	private int barWidth = 20;

	private int circleWidth = 20;

	private int rimWidth = 0;

	private int barColor = 0xFFCCCCCC;

	private int rimColor = 0x55FFFF00;

	private int circleColor = 0x00000000;

	private Paint barPaint = new Paint();

	private Paint rimPaint = new Paint();

	private Paint circlePaint = new Paint();

	private RectF circleBounds = new RectF();

	private RectF rimBounds = new RectF();

	WeakReferenceHandler<ProgressWheel> updateHandler = new WheelHandler(this, this);

	/**
	 * Sweep of the bar arc in degrees, drawn clockwise from the top (-90).
	 */
	float angle = 0.0f;

	boolean spinning = false;

	/**
	 * Set per countdown by startProgress as 4320 divided by max; max 60 gives 72.
	 */
	float step = 0.0f;

	private float startAngle = 0f;

	boolean cancelled = false;

	private final Runnable spinRunnable = new WheelSpinRunnable(this);

	protected TimerTask timerTask = null;

	private Timer timer = null;

	/**
	 * Reset to zero by every stopTimer, so each timer run counts afresh.
	 */
	int progressCount = 0;

	WeakReferenceHandler<ProgressWheel> stopHandler = new WheelVisibilityHandler(this, this);

	public ProgressWheel(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ProgressWheel);
		barWidth = (int) array.getDimension(R.styleable.ProgressWheel_barWidth, barWidth);
		circleWidth = (int) array.getDimension(R.styleable.ProgressWheel_circleWidth, circleWidth);
		rimWidth = (int) array.getDimension(R.styleable.ProgressWheel_rimWidth, 0);
		barColor = array.getColor(R.styleable.ProgressWheel_barColor, barColor);
		spinSpeed = (int) array.getDimension(R.styleable.ProgressWheel_spinSpeed, spinSpeed);
		circleColor = array.getColor(R.styleable.ProgressWheel_circleColor, circleColor);
		rimColor = array.getColor(R.styleable.ProgressWheel_rimColor, rimColor);
		angle = array.getInteger(R.styleable.ProgressWheel_startAngle, 0);

		array.recycle();
	}

	final void stopTimer()
	{
		progressCount = 0;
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
	}

	final void startTimer()
	{
		// Stopping first keeps at most one timer alive and resets progressCount.
		stopTimer();
		timerTask = new WheelTimerTask(this);
		// Any exception while scheduling is swallowed, so the caller sees no error and the task
		// simply does not run.
		try
		{
			timer = new Timer();
			timer.scheduleAtFixedRate(timerTask, 0, 500);
		} catch (IllegalArgumentException | IllegalStateException e)
		{
		} catch (Throwable e)
		{
		}
	}

	public final void requestRedraw()
	{
		// The redraw goes through updateHandler as message 0 rather than calling invalidate here.
		updateHandler.sendEmptyMessage(0);
	}

	public final void setAngle(int a)
	{
		angle = a;
		updateHandler.sendEmptyMessage(0);
	}

	@Override
	public final void onItemSelected(WidgetStateListener state)
	{
		this.progressListener = state;
	}

	public final void setListener(SitGroup listener)
	{
		this.spinListener = listener;
	}

	public final void setCircleColor(int color)
	{
		// onDraw copies circleColor into its paint on every draw, so the change shows at the next
		// redraw.
		circleColor = color;
	}

	final void setProgressColor(int color)
	{
		barColor = color;
		// barPaint is set here too, because only onSizeChanged otherwise copies barColor into it.
		barPaint.setColor(color);
	}

	/**
	 * Past 270 degrees the listener is warned; the flag keeps it to one warning per countdown.
	 */
	static void onSpinProgress(ProgressWheel wheel)
	{
		wheel.cancelled = true;
	}

	/**
	 * The countdown ran out: the wheel starts blinking.
	 */
	static void onSpinDone(ProgressWheel wheel)
	{
		wheel.spinning = false;
		wheel.startTimer();
	}

	/**
	 * Clears spinning like onSpinDone but schedules no timer.
	 */
	static void onSpinError(ProgressWheel wheel)
	{
		wheel.spinning = false;
	}

	@Override
	public final void startProgress(int position, int max)
	{
		// Position becomes truncated degrees of a full turn: 15 of max 60 gives 90, so angle
		// starts at 270.
		position = (int) (position * 360.0f / max);

		angle = 360.0f - position;

		spinning = true;

		running = true;

		// Cleared so the onSpinProgress flag can be set again during this countdown.
		cancelled = false;

		step = 4320.0f / max;

		setVisibility(View.VISIBLE);

		// Each call starts a new thread, all sharing the one spinRunnable.
		Thread spinner = new Thread(spinRunnable);

		spinner.start();
	}

	@Override
	public final void stop()
	{
		stopTimer();
		spinning = false;

		angle = 0;

		circleColor = 0xCCCCCC;

		invalidate();

		setVisibility(View.INVISIBLE);

		running = false;

		cancelled = false;
	}

	@Override
	public final boolean isRunning()
	{
		return running;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		// Start 360 with sweep 360 draws a full ring.
		if (rimWidth > 0) canvas.drawArc(rimBounds, 360, 360, false, rimPaint);

		circlePaint.setColor(circleColor);
		canvas.drawArc(circleBounds, 360, 360, false, circlePaint);

		canvas.drawArc(circleBounds, -90, angle, false, barPaint);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		// Bounds come from the layout params' width and height, not w and h, so those need
		// explicit pixel sizes. At 200 by 200 with rim 0 and bar 20 the circle spans 20 to 180,
		// keeping the bar stroke inside the view.
		rimBounds = new RectF(rimWidth, rimWidth, getLayoutParams().width - rimWidth, getLayoutParams().height - rimWidth);

		circleBounds = new RectF(barWidth + rimWidth, barWidth + rimWidth, getLayoutParams().width - barWidth - rimWidth, getLayoutParams().height - barWidth - rimWidth);

		// Every size change reapplies colour, stroke style and width to all three paints.
		barPaint.setColor(barColor);
		barPaint.setAntiAlias(true);
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setStrokeWidth(barWidth);

		circlePaint.setColor(circleColor);
		circlePaint.setAntiAlias(true);
		circlePaint.setStyle(Paint.Style.STROKE);
		circlePaint.setStrokeWidth(circleWidth);

		rimPaint.setColor(rimColor);
		rimPaint.setAntiAlias(true);
		rimPaint.setStyle(Paint.Style.STROKE);
		rimPaint.setStrokeWidth(rimWidth);

		invalidate();
	}

	@Override
	public void setVisibility(int visibility)
	{
		super.setVisibility(visibility);
	}

}
