/*
 * Builds one button labelled Chat, pinned to the right edge at full height, and passes it to
 * ClickAnimator together with this bar. Clicks that reach onClick are relayed to the listener the
 * screen set.
 */
package org.brironor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import org.brironor.layout.BaseLayout;

/**
 * The table's header strip. Its chat button hands the click to the listener set by the screen.
 */
public class HeaderBar extends BaseLayout
{
	private View.OnClickListener listener;

	public HeaderBar(Context context)
	{
		super(context);
	}

	public HeaderBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public final void setListener(View.OnClickListener listener)
	{
		this.listener = listener;
	}

	@Override
	public final void createViews()
	{
		Button chatButton = new Button(getContext());
		chatButton.setText("Chat");
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		addView(chatButton, lp);
		ClickAnimator.bindTouchListener(chatButton, this);
	}

	@Override
	public void onClick(View view)
	{
		// A click that arrives before setListener is called, or after it was given null, is
		// dropped.
		if (listener != null)
			listener.onClick(view);
	}
}
