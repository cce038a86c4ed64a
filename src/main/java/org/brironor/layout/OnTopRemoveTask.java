/*
 * Returns a finished light view to the layout's coinLightViews pool and hides it; a null view is
 * skipped.
 */
package org.brironor.layout;

import android.view.View;

final class OnTopRemoveTask implements Runnable{
	final OnTopRemoveListener listener;

	OnTopRemoveTask(OnTopRemoveListener ontopremovelistener){
		listener = ontopremovelistener;
	}

	public final void run(){
		if(listener.view != null){
			listener.layout.coinLightViews.add(listener.view);
			listener.view.setVisibility(View.INVISIBLE);
		}
	}
}
