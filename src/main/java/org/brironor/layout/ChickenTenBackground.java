/*
 * Card view whose default bitmap depends on its seat: a seat numbered 0 gets the "bc" bitmap, and
 * any other seat, or a null seat group, gets "pk_bc".
 */
package org.brironor.layout;

import android.graphics.Bitmap;

import org.brironor.base.GameScreen;
import org.brironor.widget.CardView;
import org.brironor.widget.SitGroup;

final class ChickenTenBackground extends CardView{
	final ChickenTenLayout layout;

	private final SitGroup player;

	ChickenTenBackground(ChickenTenLayout oneSingleLayout, GameScreen activity, SitGroup sitgroup){
		super(activity);
		layout = oneSingleLayout;
		player = sitgroup;
	}

	@Override
	protected final Bitmap getDefaultBitmap(){
		return
				player != null && player.seatState.getSeat() == 0 ? getBitmapByName("bc") : getBitmapByName("pk_bc");
	}
}
