/*
 * A TextView that applies a font file named by a custom typeface XML attribute and dims its
 * background when disabled.
 */
package org.brironor.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;

public class TextView extends android.widget.TextView
{
	public static String FONT_NAMESPACE = "http://schemas.android.com/apk/res-auto";

	private static String typefaceAttr = "typeface";

	public TextView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		applyTypeface(context, attrs);
	}

	public TextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		applyTypeface(context, attrs);
	}

	public TextView(Context context)
	{
		super(context);
		applyTypeface(context, null);
	}

	private void applyTypeface(Context context, AttributeSet attrs)
	{
		// Views built in code get no attribute set and keep the default typeface.
		if (attrs == null) return;

		String typeface = attrs.getAttributeValue(FONT_NAMESPACE, typefaceAttr);

		// Without the attribute a fixed default font file is used.
		if (typeface == null) typeface = "ROBOTO-CONDENSED.TTF";

		setPaintFlags(getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG | Paint.LINEAR_TEXT_FLAG);

		Typeface tf = FontFactory.getInstance(context).getTypeface(typeface);

		// A null from FontFactory leaves the current typeface in place.
		if (tf != null) setTypeface(tf);
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		// A disabled view shows its background at 120 of 255 alpha.
		if (getBackground() != null) getBackground().setAlpha(enabled ? 255 : 120);
	}
}
