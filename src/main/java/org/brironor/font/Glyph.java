package org.brironor.font;

import android.graphics.Bitmap;

/**
 * One character of a bitmap font: its image, its size and the gap left after it.
 */
public final class Glyph
{
    private final int    width;
    private final int    height;
    private final int    margin;
    private final String label;
    private final Bitmap bitmap;

    public Glyph(int width, int height, int margin, String label, Bitmap bitmap)
    {
        this.width = width;
        this.height = height;
        this.margin = margin;
        this.label = label;
        this.bitmap = bitmap;
    }

    public int getWidth()
    {
        return width;
    }

    public int getHeight()
    {
        return height;
    }

    public int getMargin()
    {
        return margin;
    }

    public Bitmap getBitmap()
    {
        return bitmap;
    }
}
