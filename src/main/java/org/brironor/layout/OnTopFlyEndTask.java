/*
 * Cleanup after a coin flight: lights the destination seat, hides the flying coin view and returns
 * it to the layout's pool, then shows the destination text if there is a destination.
 */
package org.brironor.layout;

import android.view.View;

import org.brironor.widget.SitGroup;

final class OnTopFlyEndTask implements Runnable{
	final OnTopFlyEndListener listener;

	OnTopFlyEndTask(OnTopFlyEndListener ontopflyendlistener){
		listener = ontopflyendlistener;
	}

	public final void run(){
		try{
			OnTopLayout ontoplayout = listener.owner.layout;
			SitGroup sitgroup = listener.owner.to;
			String s = listener.owner.text1;
			// showCoinLight runs first. Then the coin view is hidden and returned to coinViews for
			// reuse.
			OnTopLayout.showCoinLight(ontoplayout, sitgroup);
			listener.view.setVisibility(View.INVISIBLE);
			ontoplayout.coinViews.add(listener.view);
			// The destination may be null; the coin is still pooled, but no text is shown.
			if(listener.owner.to != null){
				ontoplayout.showDefaultText(listener.owner.to, listener.owner.text1);
			}
		}
		catch(Exception ex){}
	}
}
