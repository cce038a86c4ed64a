/*
 * Card view for HoldemLayout that always uses the "bc" bitmap as its default image, whatever seat
 * it belongs to.
 */
package org.brironor.layout;

import android.graphics.Bitmap;

import org.brironor.base.GameScreen;
import org.brironor.widget.CardView;

final class HoldemBackground extends CardView{
	final HoldemLayout layout;

	HoldemBackground(HoldemLayout texasholdemlayout, GameScreen activity){
		super(activity);
		layout = texasholdemlayout;
	}

	@Override
	protected final Bitmap getDefaultBitmap(){
		return getBitmapByName("bc");
	}
}
