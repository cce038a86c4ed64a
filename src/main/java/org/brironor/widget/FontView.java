/*
 * Text width and height are worked out once per text or style change and stored, so onMeasure and
 * onDraw use the stored sizes instead of walking the glyphs again. Drawing walks the string with
 * the same advance rule as measuring, so the drawn text fills exactly the measured width. Both
 * passes look up each character in the current glyph map, so a style must be loaded before text is
 * set, which the constructors do.
 */
package org.brironor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

import org.brironor.font.FontCache;
import org.brironor.font.Glyph;

/**
 * Draws a string with the bitmap glyphs of one FontCache style (1 to 6). Characters without a
 * glyph are skipped. Align 0 is left, 1 centre, 2 right, inside the view's width.
 */
public class FontView extends View
{
	private Map<String, Glyph> glyphs;
	private String text;
	private byte align;
	private int textWidth;
	private int textHeight;
	private final Rect dst = new Rect();

	public FontView(Context context)
	{
		super(context);
		// Style 1 is loaded here so the glyph map is in place before any setText measures.
		setFontStyle((byte) 1);
	}

	public FontView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setFontStyle((byte) 1);
	}

	public final void setFontStyle(byte style)
	{
		glyphs = FontCache.getInstance().getFontMap(style);
		measureText();
	}

	public final void setText(String text)
	{
		this.text = text;
		measureText();
	}

	public final void setAlign(byte align)
	{
		this.align = align;
		invalidate();
	}

	/**
	 * Places the view's top left corner at x, y in its parent through the layout margins.
	 */
	public final void setPosition(int x, int y)
	{
		ViewGroup.LayoutParams params = getLayoutParams();
		// With layout params that carry no margins the view is left where it is.
		if (params instanceof ViewGroup.MarginLayoutParams)
		{
			((ViewGroup.MarginLayoutParams) params).leftMargin = x;
			((ViewGroup.MarginLayoutParams) params).topMargin = y;
			setLayoutParams(params);
		}
	}

	public final int getTextWidth()
	{
		return textWidth;
	}

	public final int getTextHeight()
	{
		return textHeight;
	}

	public final int getContentWidth()
	{
		return textWidth + getPaddingLeft() + getPaddingRight();
	}

	public final int getContentHeight()
	{
		return textHeight + getPaddingTop() + getPaddingBottom();
	}

	public final void reset()
	{
		clearAnimation();
		setText(null);
		setVisibility(View.GONE);
	}

	private void measureText()
	{
		textWidth = 0;
		textHeight = 0;
		if (text != null)
		{
			for (int i = 0; i < text.length(); i++)
			{
				Glyph glyph = glyphs.get(String.valueOf(text.charAt(i)));
				if (glyph != null)
				{
					// Each glyph advances by its width plus margin, the last one's margin
					// included: two glyphs 10 wide with margin 2 make 24.
					textWidth += glyph.getWidth() + glyph.getMargin();
					textHeight = Math.max(textHeight, glyph.getHeight());
				}
			}
		}
		// The size depends on the text, so a new layout is needed as well as a redraw.
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// resolveSize lets an exact or at-most size from the parent override the content size.
		setMeasuredDimension(resolveSize(getContentWidth(), widthMeasureSpec),
				resolveSize(getContentHeight(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if (text == null)
			return;
		// Free room beside the text; with width 100, no padding and text 60, centre starts at 20
		// and right at 40. A negative value pushes the text left.
		int space = getWidth() - getPaddingLeft() - getPaddingRight() - textWidth;
		int x = getPaddingLeft();
		if (align == 1)
			x += space / 2;
		else if (align == 2)
			x += space;
		int top = getPaddingTop();
		for (int i = 0; i < text.length(); i++)
		{
			Glyph glyph = glyphs.get(String.valueOf(text.charAt(i)));
			if (glyph == null)
				continue;
			// A glyph without a bitmap still takes up its advance, so it acts as a space.
			if (glyph.getBitmap() != null)
			{
				// Each glyph is centred on the tallest one: height 12 in a line of 20 starts 4
				// down.
				int y = top + (textHeight - glyph.getHeight()) / 2;
				dst.set(x, y, x + glyph.getWidth(), y + glyph.getHeight());
				canvas.drawBitmap(glyph.getBitmap(), null, dst, null);
			}
			x += glyph.getWidth() + glyph.getMargin();
		}
	}
}
