/*
 * Requests data for a tab when it is selected in GlobalFragment2's pager, but only while that page
 * still has loading enabled. Only tab index 1 acts: it sends a detail request for the name that
 * GlobalFragment2 stored as the page's data, and skips null or empty names.
 */
package org.brironor.ui;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import org.brironor.command.CommandSender;

final class PagerChangeListener implements ViewPager.OnPageChangeListener {
	final GlobalFragment2 fragment;

	PagerChangeListener(GlobalFragment2 instance) {
		this.fragment = instance;
	}

	@Override
	public void onPageSelected(int position) {
		BaseFragment bf = (BaseFragment) this.fragment.pagerAdapter.getItem(position);
		int index = bf.getTabIndex();
		if (bf.isLoadingEnabled()) {
			switch (index) {
			case 1:
				// recent games tab: request the list for the selected player
				String friendName = (String) bf.getData();
				if (!TextUtils.isEmpty(friendName)) {
					CommandSender.getInstance()
							.sendDetail(friendName);
				}

				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int position) {
	}
	
}
