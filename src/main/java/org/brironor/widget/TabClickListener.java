/*
 * Switches the tab indicator's pager to the clicked tab's index. The clicked view must be a
 * TabView, because it is cast without a check.
 */
package org.brironor.widget;

import android.view.View;

final class TabClickListener implements View.OnClickListener
{
    final MyTabPageIndicator tabHost;
    TabClickListener( MyTabPageIndicator tabHost )
    {
        this.tabHost = tabHost;
    }

    @Override
    public final void onClick( View view )
    {
        TabView tabView = ( TabView ) view;
        int prevIdx = this.tabHost.pager.getCurrentItem();
        int curIdx = tabView.getIndex();
        this.tabHost.pager.setCurrentItem( curIdx );

        if ( prevIdx == curIdx && this.tabHost.tabListener != null )
        {
            TabListener listener = this.tabHost.tabListener;
        }
    }
}
