package org.brironor.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.Vector;

public final class FragmentListAdapter extends FragmentStatePagerAdapter {
	
	/**
	 * This is the same Vector the caller passed, so later changes to it show in getItem() and getCount().
	 */
	private Vector<Fragment> fragments;
	
	public FragmentListAdapter(FragmentManager fm, Vector<Fragment> fragmentList) {		
		super(fm);
		fragments = fragmentList;
	}
	
	@Override
	public final Fragment getItem(int position) {
		return fragments.get(position);
	}
	
	@Override
	public final int getCount() {
		return fragments.size();
	}
}
