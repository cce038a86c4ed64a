package org.brironor.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.n;
import android.support.v4.app.u;

import java.util.Vector;

public final class FragmentListAdapter extends u {
	
	/**
	 * This is the same Vector the caller passed, so later changes to it show in a() and c().
	 */
	private Vector<Fragment> fragments;
	
	public FragmentListAdapter(n fm, Vector<Fragment> fragmentList) {		
		super(fm);
		fragments = fragmentList;
	}
	
	@Override
	public final Fragment a(int position) {
		return fragments.get(position);
	}
	
	@Override
	public final int c() {
		return fragments.size();
	}
}
