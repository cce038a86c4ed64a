/*
 * Requests achievement data when the user pages to an achievement tab with loading enabled.
 */
package org.brironor.root;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import org.brironor.command.CommandSender;
import org.brironor.ui.BaseFragment;

final class TabPageListener implements ViewPager.OnPageChangeListener {
    final AchieveActivity owner;

    TabPageListener(AchieveActivity activity) {
        owner = activity;
    }

    @Override
    public final void onPageSelected(int position) {
        BaseFragment page = (BaseFragment) owner.adapter.getItem(position);
        int tabIndex = page.getTabIndex();
        // Only tab index 1 acts: its fragment data, read as a String, is sent to
        // requestAchievements when non-empty. Other tabs, and pages without loading enabled, do
        // nothing.
        if (page.isLoadingEnabled()) {
            switch (tabIndex) {
                case 1:
                    String s = (String) page.getData();
                    if (!TextUtils.isEmpty(s)) {
                        CommandSender.getInstance().requestAchievements(s);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int position) {
    }
}
