package org.brironor.ui;

import android.view.View;
import android.widget.ListView;

/**
 * Told when a list page has built its view and when its list has loaded a page of rows.
 */
public interface ListPageListener {

	void onPageViewReady(BaseFragment page, View view);

	void onPageListReady(BaseFragment page, ListView list);

}
