/*
 * Adds raw list scroll-state events to the ListPageListener callbacks.
 */
package org.brironor.ui;

import android.widget.AbsListView;

public interface ScrollStateListener extends ListPageListener {

	void onScrollStateChanged(AbsListView view, int scrollState);
	
}
