/*
 * View that draws a light-gray 2-pixel rounded-rectangle outline filling its bounds, with a corner
 * radius of half the height.
 */
package org.brironor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public final class RoundRectView extends View {
    private Paint paint = new Paint();

    public RoundRectView(Context context) {
        super(context);
    }

    public final void onDraw(Canvas canvas) {
        this.paint.setColor(Color.WHITE);
        this.paint.setStrokeWidth(2.0f);
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.STROKE);
        // setARGB replaces the white set above with an opaque 230 gray.
        this.paint.setARGB(255, 230, 230, 230);
        // The 1-pixel inset keeps the centered 2-pixel stroke inside the view. The radius uses
        // integer division, so a 41-pixel-high view gets radius 20.
        canvas.drawRoundRect(new RectF(1.0f, 1.0f, (float) (getWidth() - 1), (float) (getHeight() - 1)), (float) (getHeight() / 2), (float) (getHeight() / 2), this.paint);
    }
}
