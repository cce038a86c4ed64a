package org.brironor.widget;

import android.database.DataSetObserver;
import android.view.View;

/**
 * Used in {@link ViewFlow ViewFlow} to keep the current child's item as selection (if found) after data changed.
 */
class SelectionDataObserver extends DataSetObserver {

	final ViewFlow flow;
	
	SelectionDataObserver(ViewFlow flow){
		this.flow = flow;
	}
	
	@Override
	public void onChanged() {
		// With no current child, or no equal adapter item, selectedIndex stays unchanged. The
		// first equal item wins.
		View current = flow.getChildAt(flow.currentChildIndex);
		if (current != null) { // find selection
			for (int j = 0; j< flow.adapter.getCount(); j++) {
				if (current.equals(flow.adapter.getItem(j))) {
					flow.selectedIndex = j;
					break;
				}
			}
		}
		// Views are refreshed on every change, whether or not a match was found.
		flow.refreshViews();
	}

	@Override
	public void onInvalidated() { }
}
