/*
 * Receives list scroll-state changes and a signal when scrolling has finished.
 */
package org.brironor.widget;

import android.widget.AbsListView;

public interface ScrollListener
{
    void onScrollStateChanged( AbsListView view, int scrollState );
    void onScrollFinished();
}
