/*
 * On each tab selection in the ranking pager, stores the tab's key in RankingActivity.currentTab.
 * If the page's loading is enabled, it then requests that tab's data with argument 0: the VIP
 * ranking for key -2, the rich ranking for -1, otherwise the game ranking for that key.
 */
package org.brironor.root;

import android.support.v4.view.ViewPager;

import org.brironor.ui.BaseFragment;
import org.brironor.command.CommandSender;

final class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final RankingActivity owner;

    TabPageChangeListener(RankingActivity activity) {
        this.owner = activity;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int index) {
    	BaseFragment page = (BaseFragment)owner.adapter.getItem(index);
        int tabIndex = page.getTabIndex();
        
        // currentTab is set even when no request is made, so images always go to the visible tab.
        owner.currentTab = tabIndex;
        
        if (page.isLoadingEnabled()) {
        	
        	if (tabIndex == -2) { // vip
        		CommandSender.getInstance().requestVipRanking(0);
        	}
        	else if (tabIndex == -1) { // rich
        		CommandSender.getInstance().requestRichRanking(0);
        	}
        	else {
                CommandSender.getInstance().requestGameRanking(0, tabIndex);
        	}
        }
    }
}
