package org.brironor.layout;

import android.view.animation.Animation;

import org.brironor.anim.PageCallback;
import org.brironor.model.Version;
import org.brironor.widget.CardView;
import org.brironor.widget.SitGroup;

final class PokerDealEndListener implements android.view.animation.Animation.AnimationListener{
	final PokerLayout layout;

	private final boolean animate;
	private final Version animation;
	private final CardView card;
	private final SitGroup player;
	private final boolean flag;
	private final String text;
	private final PageCallback callback;

	PokerDealEndListener(PokerLayout pokergamelayout, boolean flag, Version maianimation, CardView cardview,
			SitGroup sitgroup, boolean flag1, String s, PageCallback paglistener){
		layout = pokergamelayout;
		animate = flag;
		animation = maianimation;
		card = cardview;
		player = sitgroup;
		this.flag = flag1;
		text = s;
		callback = paglistener;
	}

	public final void onAnimationStart(Animation animation1){}

	public final void onAnimationEnd(Animation arg0){
		// Only when animate is set and the Version reports stable, the card flips face up over
		// 700 ms with no delay, pivoting on its bottom left corner. The seat menu's enabled state
		// decides whether it also rotates.
		if(animate && animation.isStable()){
			card.clearAnimation();
			card.animateFlipWithPivot(0L, 700L, player != null && player.getSitMenu().isEnabled(), 0.0F, 1.0F, null);
		}
		// Only when flag is set is onDealFinished called and the page callback, if any, told the
		// page is hidden.
		if(flag){
			layout.onDealFinished(player, text);
			if(callback != null){
				callback.onPageHidden();
			}
		}
	}

	public final void onAnimationRepeat(Animation animation1){}
}
