/*
 * Keeps progress clamped to 0..max and draws it as a rounded fill that rises from the bottom of a
 * thin centred track. Each change goes through refreshProgress. On the thread that built the view
 * it redraws at once; from any other thread it posts a ProgressRunnable. The synchronized setters
 * share the view's lock with onDraw, so a frame never sees progress and max out of step. Only
 * progress survives a save and restore of the view state.
 */
package org.brironor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

/**
 * A progress bar that fills from the bottom up. Progress changes are applied on the UI thread
 * through a ProgressRunnable, which is reused once it has run.
 */
public class VerticalProgressBar extends View
{
	private int progress;
	private int max = 100;
	private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	/**
	 * Id of the thread that constructed the view; refreshProgress redraws directly only when
	 * called on this thread.
	 */
	private final long uiThreadId = Thread.currentThread().getId();
	/** The runnable to reuse for the next change; null while one is posted. */
	ProgressRunnable pendingUpdate;

	public VerticalProgressBar(Context context)
	{
		this(context, null);
	}

	public VerticalProgressBar(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public VerticalProgressBar(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		trackPaint.setColor(0xFF3A3A3A);
		fillPaint.setColor(0xFF4CAF50);
	}

	public synchronized int getMax()
	{
		return max;
	}

	public synchronized void setMax(int max)
	{
		// A negative max becomes 0, and update and onDraw then draw no fill because they divide
		// only when max > 0.
		if (max < 0)
			max = 0;
		this.max = max;
		// Lowering max drags progress down with it, e.g. progress 80 with setMax(50) becomes 50.
		if (progress > max)
			progress = max;
		refreshProgress(progress, max, false);
	}

	public synchronized int getProgress()
	{
		return progress;
	}

	public synchronized void setProgress(int progress)
	{
		setProgress(progress, false);
	}

	synchronized void setProgress(int progress, boolean fromUser)
	{
		// Clamped into 0..max, e.g. with max 100, 150 becomes 100 and -5 becomes 0; a value equal
		// to the current one after clamping causes no redraw.
		if (progress < 0)
			progress = 0;
		if (progress > max)
			progress = max;
		if (progress != this.progress)
		{
			this.progress = progress;
			refreshProgress(progress, max, fromUser);
		}
	}

	private void refreshProgress(int progress, int max, boolean fromUser)
	{
		if (Thread.currentThread().getId() == uiThreadId)
		{
			update(progress, max, fromUser);
			return;
		}
		// The spare runnable, if any, is refilled with the new values; otherwise a new one is
		// made. The field is cleared before posting so a later background change cannot refill a
		// runnable already queued.
		ProgressRunnable r = pendingUpdate;
		if (r != null)
		{
			pendingUpdate = null;
			r.update(progress, max, fromUser);
		}
		else
		{
			r = new ProgressRunnable(this, progress, max, fromUser);
		}
		post(r);
	}

	/** Redraws for the given values and reports the new fill scale. */
	final void update(int progress, int max, boolean fromUser)
	{
		// Example: progress 30 of max 120 gives scale 0.25.
		float scale = max > 0 ? (float) progress / max : 0;
		onProgressRefresh(scale, fromUser);
		invalidate();
	}

	void onProgressRefresh(float scale, boolean fromUser)
	{
	}

	/** The bar's track, between the paddings, as a thin column in the middle. */
	final RectF getTrack()
	{
		// The column is a quarter of the inner width, at least 4 px. Example: a 40 px view with 4
		// px side paddings has an inner width of 32, giving an 8 px track centred at x 20.
		float w = Math.max(4, (getWidth() - getPaddingLeft() - getPaddingRight()) / 4f);
		float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		rect.set(cx - w / 2, getPaddingTop(), cx + w / 2, getHeight() - getPaddingBottom());
		return rect;
	}

	@Override
	protected synchronized void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		RectF track = getTrack();
		canvas.drawRoundRect(track, track.width() / 2, track.width() / 2, trackPaint);
		float scale = max > 0 ? (float) progress / max : 0;
		// The fill keeps the track's bottom and rises by scale times its height, so a 200 px track
		// at 0.25 fills its lowest 50 px. This changes the shared rect, which is why the track is
		// drawn first.
		track.top = track.bottom - track.height() * scale;
		canvas.drawRoundRect(track, track.width() / 2, track.width() / 2, fillPaint);
	}

	@Override
	public Parcelable onSaveInstanceState()
	{
		// Max is not saved, so a restore clamps the saved progress against whatever max the view
		// has at that point.
		SavedState state = new SavedState(super.onSaveInstanceState());
		state.progress = progress;
		return state;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state)
	{
		SavedState saved = (SavedState) state;
		super.onRestoreInstanceState(saved.getSuperState());
		// Restoring goes through setProgress, so the value is clamped and redraws only if it
		// differs.
		setProgress(saved.progress);
	}

	static class SavedState extends BaseSavedState
	{
		public static final Parcelable.Creator CREATOR = new SavedStateCreator();
		int progress;

		SavedState(Parcelable superState)
		{
			super(superState);
		}

		SavedState(Parcel in)
		{
			super(in);
			// Must read in the same order as writeToParcel writes.
			progress = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel out, int flags)
		{
			super.writeToParcel(out, flags);
			out.writeInt(progress);
		}
	}
}
