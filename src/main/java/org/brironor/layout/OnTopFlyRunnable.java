/*
 * Starts a coin flight between two seats. It takes a pooled coin view, moves it from the source
 * seat's point to the destination's over one second with deceleration, and shows text2 at the
 * source. When the flight ends, OnTopFlyEndListener and OnTopFlyEndTask pool the view and show
 * text1 at the destination, reading to and text1 from this object.
 */
package org.brironor.layout;

import android.graphics.Point;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import com.songbai.online.R;

import org.brironor.widget.SitGroup;

final class OnTopFlyRunnable implements Runnable{
	final OnTopLayout layout;

	private final SitGroup from;

	final SitGroup to;

	final String text1;

	final String text2;

	OnTopFlyRunnable(OnTopLayout ontoplayout, SitGroup sitgroup, SitGroup sitgroup1, String s, String s1){
		layout = ontoplayout;
		from = sitgroup;
		to = sitgroup1;
		text1 = s;
		text2 = s1;
	}

	public final void run(){
		// Any exception aborts the flight without notice.
		try{
			Point point = layout.getSeatPoint(from);
			Point point1 = layout.getSeatPoint(to);
			View view = OnTopLayout.obtainCoinView(layout);
			// Both endpoints are shifted left and up by the same layx45 dimension; for example, a
			// seat at (300, 500) with a 45 px offset gives a start of (255, 455).
			TranslateAnimation translateanimation =
					new TranslateAnimation(point.x - layout.getDimensionPixels(R.dimen.layx45), point1.x - layout.getDimensionPixels(R.dimen.layx45),
							point.y - layout.getDimensionPixels(R.dimen.layx45), point1.y - layout.getDimensionPixels(R.dimen.layx45));
			translateanimation.setDuration(1000L);
			// A factor of 2.0 makes the slowdown toward the end stronger than the default factor
			// of 1.0.
			translateanimation.setInterpolator(new DecelerateInterpolator(2.0F));
			translateanimation.setAnimationListener(new OnTopFlyEndListener(this, view));
			if(from != null){
				layout.showDefaultText(from, text2);
			}
			view.startAnimation(translateanimation);
		}
		catch(Exception ex){}
	}
}
