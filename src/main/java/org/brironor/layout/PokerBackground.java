/*
 * Card view for PokerLayout that always uses the "pk_bc" bitmap as its default image, regardless
 * of seat.
 */
package org.brironor.layout;

import android.graphics.Bitmap;

import org.brironor.base.GameScreen;
import org.brironor.widget.CardView;

final class PokerBackground extends CardView{
	final PokerLayout layout;

	PokerBackground(PokerLayout pokergamelayout, GameScreen activity){
		super(activity);
		layout = pokergamelayout;
	}

	@Override
	protected final Bitmap getDefaultBitmap(){
		return getBitmapByName("pk_bc");
	}
}
