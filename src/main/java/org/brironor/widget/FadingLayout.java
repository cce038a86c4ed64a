package org.brironor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame whose whole content fades with setAlpha (a board row is dimmed this way).
 */
public class FadingLayout extends FrameLayout
{
	public FadingLayout(Context context)
	{
		super(context);
	}

	public FadingLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
