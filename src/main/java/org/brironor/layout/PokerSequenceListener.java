/*
 * Widget animation listener that maps a card's show and end events onto page callbacks, each gated
 * by a flag given at construction. On the end event the card is reset before any callback runs.
 */
package org.brironor.layout;

import android.view.animation.Animation;

import org.brironor.anim.PageCallback;
import org.brironor.anim.PageListener;
import org.brironor.anim.WidgetAnimationListener;
import org.brironor.widget.CardView;

final class PokerSequenceListener implements WidgetAnimationListener{
	final PokerLayout layout;

	private final boolean flag;
	private final PageListener callback;
	private final boolean flag2;
	private final PageCallback callback2;
	private final boolean flag3;

	PokerSequenceListener(PokerLayout pokergamelayout, boolean flag, PageListener paglistener, boolean flag1,
			PageCallback paglistener2, boolean flag2){
		layout = pokergamelayout;
		this.flag = flag;
		callback = paglistener;
		this.flag2 = flag1;
		callback2 = paglistener2;
		this.flag3 = flag2;
	}

	public final void onWidgetShown(CardView cardview){
		// The PageListener is optional. callback2 is called without a null check, so flag2 needs a
		// non-null PageCallback.
		if(flag && callback != null){
			callback.onPageOpen();
		}
		if(flag2){
			callback2.onPageShown();
		}
	}

	public final void onWidgetAnimated(CardView cardview, Animation animation){
		cardview.reset();
		if(flag3 && callback != null){
			callback.onPageClose();
		}
		if(flag2){
			callback2.onPageHidden();
		}
	}
}
