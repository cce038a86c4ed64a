package org.brironor.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.n;
import android.support.v4.app.u;

import java.util.ArrayList;
import java.util.List;

import org.brironor.ui.BaseFragment;

public final class TabPagerAdapter extends u {

	private List<BaseFragment> items;

	public TabPagerAdapter(n fm) {
		super(fm);
		this.items = new ArrayList<BaseFragment>();
	}

	@Override
	public final Fragment a(int position) {
		return items.get(position);
	}

	public final void addItem(BaseFragment item) {
		
		items.add(item);
		e();
	}

	public final void addItem(BaseFragment item, int position) {
		
		items.add(position, item);
		e();
	}

	@Override
	public final CharSequence b(int position) {

		// An empty list defers to super.b; otherwise position must be in range.
		return !items.isEmpty() ? items.get(position).getTitle() : super
				.b(position);
	}

	public final void removeItem(BaseFragment item) {

		// onReattach runs first; any exception is swallowed, and one thrown there leaves the item
		// in the list.
		try {

			item.onReattach();
			items.remove(item);
			e();
		} catch (Exception ex) {
		}
	}

	@Override
	public final int c() {
		
		return items.size();
	}

	@Override
	public final int d() {
		
		return -2;
	}

	/**
	 * Sorts by ascending getTabIndex through swaps; equal indexes may change order, and e() is not
	 * called here.
	 */
	public final void sortItems() {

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
