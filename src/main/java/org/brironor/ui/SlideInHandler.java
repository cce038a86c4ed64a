/*
 * Handler that, for any message, slides ListBoardPage's grid up into place if the grid exists.
 */
package org.brironor.ui;

import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import org.brironor.handler.WeakReferenceHandler;

final class SlideInHandler extends WeakReferenceHandler {

	final ListBoardPage owner;
	
	SlideInHandler(ListBoardPage _owner, ListBoardPage target) {
		super(target);
		owner = _owner;
	}
	
	@Override
	protected final void dispatch(Object ref, Message msg) {
		if (owner.gridView != null) {
			// Y runs from 1.0 to 0.0 of the grid's own height, so the grid starts one height lower
			// while X stays put. The animation lasts 600 ms and decelerates with factor 1.5.
			final Animation animation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 1.0f,
					Animation.RELATIVE_TO_SELF, 0.0f);
			animation.setInterpolator(new DecelerateInterpolator(1.5f));
			animation.setDuration(600);
			owner.gridView.startAnimation(animation);
		}
	}
	
}
