/*
 * When an animation ends, spawns a flying coin at a given point, with a bitmap chosen from the
 * seat's current bet. Bitmaps are decoded once per resource id and cached in the layout's
 * coinBitmaps. The flying view comes from effectLayer and reports to the layout as its listener.
 */
package org.brironor.layout;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.view.animation.Animation;

import org.brironor.utils.GameUtils;
import org.brironor.widget.FlyPathView;
import org.brironor.widget.SitGroup;

final class OnTopBitmapAnimListener implements android.view.animation.Animation.AnimationListener{
	final OnTopLayout layout;

	private final int index;

	private final SitGroup seat;

	private final Point point;

	OnTopBitmapAnimListener(OnTopLayout ontoplayout, int i, SitGroup sitgroup, Point point1){
		layout = ontoplayout;
		index = i;
		seat = sitgroup;
		point = point1;
	}

	public final void onAnimationStart(Animation arg0){}

	public final void onAnimationEnd(Animation arg0){
		// Any exception from the lookup, the decode or the view setup is swallowed, so a failure
		// leaves no coin and the animation callback does not throw.
		try{
			// An index of 3 produces no coin.
			if(index != 3){
				int k = GameUtils.getSmallStarDrawable(seat.seatState.getBet());
				// On a cache miss the drawable is decoded and stored, so later coins with the same
				// resource id share one Bitmap.
				Bitmap bitmap1 = layout.coinBitmaps.get(k);
				if(bitmap1 == null){
					bitmap1 = BitmapFactory.decodeResource(layout.getResources(), k);
					layout.coinBitmaps.put(k, bitmap1);
				}
				FlyPathView coinflypathview = (FlyPathView)layout.effectLayer.obtain();
				coinflypathview.setListener(layout);
				coinflypathview.setBitmap(bitmap1, k);
				coinflypathview.attachAt(layout, point.x, point.y);
				coinflypathview.prepare();
			}
		}
		catch(Exception exception){}
	}

	public final void onAnimationRepeat(Animation arg0){}
}
