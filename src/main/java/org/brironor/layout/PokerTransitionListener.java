/*
 * Widget animation listener for dealing a card in PokerLayout. On show it either notifies the page
 * callback or brings the card to the front. At the end it refreshes the card and, if flag is set,
 * reports the deal finished to the layout and hides the page.
 */
package org.brironor.layout;

import android.view.animation.Animation;

import org.brironor.anim.PageCallback;
import org.brironor.anim.WidgetAnimationListener;
import org.brironor.widget.CardView;
import org.brironor.widget.SitGroup;

final class PokerTransitionListener implements WidgetAnimationListener{
	final PokerLayout layout;

	private final boolean animate;
	private final PageCallback callback;
	private final boolean flag;
	private final SitGroup player;
	private final String text;

	PokerTransitionListener(PokerLayout pokergamelayout, boolean flag, PageCallback paglistener,
			boolean flag1, SitGroup sitgroup, String s){
		layout = pokergamelayout;
		animate = flag;
		callback = paglistener;
		this.flag = flag1;
		player = sitgroup;
		text = s;
	}

	public final void onWidgetShown(CardView cardview){
		// With animate set, the card is not brought to the front; without it, onPageShown is not
		// called.
		if(animate){
			if(callback != null){
				callback.onPageShown();
			}
		}
		else{
			cardview.bringToFront();
		}
	}

	public final void onWidgetAnimated(CardView cardview, Animation animation){
		cardview.refresh(false);
		if(flag){
			// onDealFinished runs before onPageHidden, and it runs even when callback is null.
			layout.onDealFinished(player, text);
			if(callback != null){
				callback.onPageHidden();
			}
		}
	}
}
