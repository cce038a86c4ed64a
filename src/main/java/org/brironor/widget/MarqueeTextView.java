package org.brironor.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;

/**
 * A news ticker: the text enters from the right edge and leaves on the left, once, then the
 * finish listener is told. The text keeps its full width; the view shows a window of it.
 */
public class MarqueeTextView extends HorizontalScrollView
{
	/** Time for the text to move by its own width plus the view's, per character shown. */
	private static final int MS_PER_CHAR = 150;
	private static final int MIN_DURATION = 4000;

	android.widget.TextView contentView;
	Animation scrollAnimation;
	FinishListener finishListener;

	public MarqueeTextView(Context context)
	{
		super(context);
		init(context);
	}

	public MarqueeTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	private void init(Context context)
	{
		setHorizontalScrollBarEnabled(false);
		contentView = new TextView(context);
		contentView.setSingleLine(true);
		contentView.setTextColor(Color.WHITE);
		contentView.setGravity(Gravity.CENTER_VERTICAL);
		contentView.setVisibility(View.INVISIBLE);
		addView(contentView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public final void setMarqueeText(String text)
	{
		contentView.setText(text);
	}

	public final void setOnMarqueeFinishListener(FinishListener listener)
	{
		finishListener = listener;
	}

	/** Starts the scroll once the view is laid out, replacing a scroll still running. */
	public final void startMarquee()
	{
		contentView.clearAnimation();
		CharSequence text = contentView.getText();
		int length = text == null ? 0 : text.length();
		TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_SELF, -1f,
				Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f);
		animation.setDuration(Math.max(MIN_DURATION, length * MS_PER_CHAR));
		animation.setInterpolator(new LinearInterpolator());
		animation.setAnimationListener(new MarqueeAnimationListener(this));
		scrollAnimation = animation;
		post(new MarqueeStartRunnable(this));
	}

	final void prepareScroll(View content)
	{
		scrollTo(0, 0);
		content.setVisibility(View.VISIBLE);
	}

	final void resetScroll()
	{
		contentView.setVisibility(View.INVISIBLE);
	}

	/** The text is not scrolled by hand. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		return false;
	}
}
