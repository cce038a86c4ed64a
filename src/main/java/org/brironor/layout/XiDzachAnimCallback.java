/*
 * Widget animation listener for XiDzachLayout that forwards events to an optional delegate. The
 * show event is gated by startEnabled and the end event by endEnabled, and a null delegate makes
 * both calls do nothing.
 */
package org.brironor.layout;

import android.view.animation.Animation;

import org.brironor.anim.WidgetAnimationListener;
import org.brironor.widget.CardView;

final class XiDzachAnimCallback implements WidgetAnimationListener{
	final XiDzachLayout layout;
	
	final boolean startEnabled;
	final boolean endEnabled;
	final WidgetAnimationListener delegate;
	
	XiDzachAnimCallback(XiDzachLayout xidzachlayout, boolean flag, WidgetAnimationListener maianimationlistener, boolean flag1){
		layout = xidzachlayout;
		startEnabled = flag;
		delegate = maianimationlistener;
		endEnabled = flag1;
	}
	
	@Override
	public final void onWidgetShown(CardView cardview){
		// For example, with startEnabled false and endEnabled true, only the end event reaches the
		// delegate.
		if(startEnabled)
			if(delegate != null)
				delegate.onWidgetShown(cardview);
	}
	
	@Override
	public final void onWidgetAnimated(CardView cardview, Animation animation){
		if(endEnabled)
			if(delegate != null)
				delegate.onWidgetAnimated(cardview, animation);
	}
}
