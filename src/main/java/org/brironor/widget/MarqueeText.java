package org.brironor.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * A one-line text that scrolls by itself when it is too long: the platform marquee, which runs
 * only on a focused view, so this view always reports itself focused.
 */
public class MarqueeText extends TextView
{
	public MarqueeText(Context context)
	{
		super(context);
		init();
	}

	public MarqueeText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public MarqueeText(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	private void init()
	{
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		setMarqueeRepeatLimit(-1);
		setHorizontallyScrolling(true);
	}

	@Override
	public boolean isFocused()
	{
		return true;
	}
}
