/*
 * Draws a status image over a CardView based on the owner's state. Build values 1, 2 and 3 pick
 * the "eat", "post" and "overlay_card" bitmaps, and any other value draws nothing. CardView
 * invalidates this view whenever its tag or state changes, so the image follows the card's state.
 */
package org.brironor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.ImageView;

import org.brironor.model.Version;
import org.brironor.utils.GameUtils;

final class CardOverlay
  extends ImageView
{
  final CardView owner;
  final byte marginY;
  final byte marginX;
  final byte cropX;
  final byte cropY;
  
  CardOverlay(CardView card, Context context, byte marginY, byte marginX, byte cropX, byte cropY)
  {
    super(context);
    owner = card;
    this.marginY = marginY;
    this.marginX = marginX;
    this.cropX = cropX;
    this.cropY = cropY;
  }
  
  @Override
  protected final void onDraw(Canvas canvas)
  {
    Version version = owner.getCardState();
    Bitmap overlayBitmap = null;
    if (version.getBuild() == 1) {
      overlayBitmap = owner.getBitmapByName("eat");
    } else if (version.getBuild() == 2) {
      overlayBitmap = owner.getBitmapByName("post");
    } else if (version.getBuild() == 3) {
      overlayBitmap = owner.getBitmapByName("overlay_card");
    }
    if (overlayBitmap != null) {
      // The bitmap is rescaled on every draw to the owner's size less the insets, height first,
      // and placed at (cropX, cropY). ImageView's own drawing is not called.
      canvas.drawBitmap(
        GameUtils.scaleBitmapTo(overlayBitmap, owner.getHeight() - marginY, owner.getWidth() - marginX), 
        cropX, cropY, owner.paint);
    }
  }
}
