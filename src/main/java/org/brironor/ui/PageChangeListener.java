/*
 * Loads the data of a tab when it becomes the selected page in the dialog's pager.
 */
package org.brironor.ui;

import android.support.v4.view.ViewPager;

import org.brironor.model.ActionInfo2;

final class PageChangeListener implements ViewPager.OnPageChangeListener {
    final GlobalFragment owner;

    PageChangeListener(GlobalFragment adv) {
        this.owner = adv;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        BaseFragment current = (BaseFragment) owner.pagerAdapter.getItem(position);
        // The tab is requested only while its fragment reports loading enabled. The list fragments
        // clear that flag when their reply arrives, so a tab that has data is not requested again.
        // A tab without ActionInfo2 data requests nothing.
        if (current.isLoadingEnabled()) {
            ActionInfo2 info = (ActionInfo2) current.getData();
            if (info != null)
                GlobalFragment.loadTabData(info);
        }
    }
}
