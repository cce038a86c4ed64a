/*
 * A Button whose text colour follows its selected state, using two colours from resources.
 */
package org.brironor.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.songbai.online.R;

public class ToggleButton extends Button
{
	private int unselectedColor;
	private int selectedColor;

	public ToggleButton(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		loadColors(context);
	}

	public ToggleButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		loadColors(context);
	}

	public ToggleButton(Context context)
	{
		super(context);

		loadColors(context);
	}

	private void loadColors(Context context)
	{
		unselectedColor = context.getResources().getColor(R.color.list_item_row2);
		selectedColor = context.getResources().getColor(R.color.black);
	}

	@Override
	public void setSelected(boolean selected)
	{
		super.setSelected(selected);
		// Selected shows the second colour and unselected the first, reapplied each time the state
		// is set.
		setTextColor(selected ? selectedColor : unselectedColor);
	}
}
