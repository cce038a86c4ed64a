/*
 * After a global layout, removes the flow's layoutListener from its tree observer, then reapplies
 * the flow's selectedIndex through setSelection.
 */
package org.brironor.widget;

import android.view.ViewTreeObserver;

final class ScrollToSelectionListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final ViewFlow flow;
	ScrollToSelectionListener(ViewFlow flow){
		this.flow = flow;
	}
	
	@Override
	public final void onGlobalLayout() {
		flow.getViewTreeObserver().removeGlobalOnLayoutListener(flow.layoutListener);
		flow.setSelection(flow.selectedIndex);
	}
}
