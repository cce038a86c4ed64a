/*
 * Holds an ordered list of BaseFragment pages for a ViewPager and lets callers add, remove,
 * reorder and refresh them. Each add or remove calls notifyDataSetChanged. Because getItemPosition
 * reports every page as changed, the pager rebuilds all pages after such a change.
 */
package org.brironor.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.brironor.ui.BaseFragment;

public final class TabPagerAdapter extends FragmentStatePagerAdapter {

	private List<BaseFragment> items;

	public TabPagerAdapter(FragmentManager fm) {
		super(fm);
		this.items = new ArrayList<BaseFragment>();
	}

	@Override
	public final Fragment getItem(int position) {
		return items.get(position);
	}

	public final void addItem(BaseFragment item) {
		
		items.add(item);
		notifyDataSetChanged();
	}

	public final void addItem(BaseFragment item, int position) {
		
		items.add(position, item);
		notifyDataSetChanged();
	}

	@Override
	public final CharSequence getPageTitle(int position) {

		// An empty list defers to the superclass title, but a non-empty list still throws for an
		// out-of-range position.
		return !items.isEmpty() ? items.get(position).getTitle() : super
				.getPageTitle(position);
	}

	/**
	 * Lets the page at position refresh its own content.
	 */
	public final void refreshPage(int position) {
		items.get(position).refresh();
	}

	public final void removeItem(BaseFragment item) {

		// Any exception, including one thrown by onReattach, is swallowed, and in that case the
		// item stays in the list.
		try {

			item.onReattach();
			items.remove(item);
			notifyDataSetChanged();
		} catch (Exception ex) {
		}
	}

	@Override
	public final int getCount() {
		
		return items.size();
	}

	@Override
	public final int getItemPosition(Object object) {
		
		// -2 is PagerAdapter.POSITION_NONE, so every existing page is treated as removed and is
		// recreated.
		return -2;
	}

	/**
	 * Sorts by ascending getTabIndex through swaps; equal indexes may change order, and notifyDataSetChanged() is not
	 * called here.
	 */
	public final void sortItems() {

		// Example: tab indexes [3, 1, 2] become [1, 3, 2] after the pass for i = 0, then [1, 2, 3]
		// after the pass for i = 1.
		for (int i = 0; i < items.size() - 1; ++i) {

			for (int j = i + 1; j < items.size(); ++j) {

				BaseFragment item1 = items.get(i);
				BaseFragment item2 = items.get(j);
				
				if (item1.getTabIndex() > item2.getTabIndex()) {
					items.set(i, item2);
					items.set(j, item1);
				}
			}
		}
	}
}
