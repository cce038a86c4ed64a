/*
 * Rotation provider for PokerLayout: gives fixed tilts by card index, takes spacing from the layy6
 * dimension, and builds rotation animations that pivot on the card's bottom-left corner.
 */
package org.brironor.layout;

import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.songbai.online.R;

import org.brironor.widget.RotationProvider;
import org.brironor.widget.SitGroup;

final class PokerRotationProvider implements RotationProvider{
	final PokerLayout layout;
	
	PokerRotationProvider(PokerLayout pokergamelayout){
		layout = pokergamelayout;
	}

	@Override
	public final float getCardAngle(SitGroup sitgroup, int i){
		float f = 15;
		boolean flag = sitgroup.seatState.isLocalPlayer();
		// Index 0 gets −1° for the local player and −15° otherwise; index 1 gets 15° or 5°; index
		// 2 keeps 15° for both; any other index gets 0.
		if(i == 0)
			f = flag ? -1 : -f;
		else
			if(i == 1)
				f = flag ? f : 5;
			else
				if(i != 2)
					f = 0;
		return f;
	}

	/**
	 * Calculates spacing between cards
	 */
	@Override
	public final int getCardSpacing(){
		return layout.getDimensionPixels(R.dimen.layy6);
	}

	@Override
	public final RotateAnimation createRotateAnimation(float f){
		// The pivot is at x 0 and y 1.0 of the view's own size, which is its bottom-left corner.
		RotateAnimation rotateanimation = new RotateAnimation(0.0F, f, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F);
		return rotateanimation;
	}
}
