/*
 * A dialog with three tabbed pages in a ViewPager: profile info (0), recent games (1) and send
 * email (2). initViews creates them and stores each in fragments under the same index as its
 * position and tab index. handleMessage routes server commands. Code 56 gives the username from
 * parameter 35 to the email page as its recipient and to the games tab as its data, then forwards
 * the command to the profile tab. Code 68 goes to the games tab, and PagerChangeListener later
 * uses the games tab's data to request its list.
 */
package org.brironor.ui;

import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;

import com.songbai.online.R;

import java.util.Map;

import org.brironor.adapter.TabPagerAdapter;
import org.brironor.handler.card.Command;
import org.brironor.handler.card.CommandMessage;
import org.brironor.utils.dialog.BaseDialog;
import org.brironor.widget.MyTabPageIndicator;

public final class GlobalFragment2 extends BaseDialog {
	private ViewPager pager;
	private MyTabPageIndicator indicator;
	TabPagerAdapter pagerAdapter;
	/**
	 * Must be supplied before initViews, which hands it to the profile tab when creating it.
	 */
	private Map<String, Bitmap> bitmaps;
	/**
	 * Each key equals the page's tab index and adapter position, so handleMessage can reach a page
	 * without going through the adapter.
	 */
	private SparseArray<BaseFragment> fragments = new SparseArray<BaseFragment>();

	@Override
	public final int getLayoutId() {
		return R.layout.global;
	}

	@Override
	public final void initViews(View rootView) {
		View button = rootView.findViewById(R.id.v_back_button);
		if (button != null) {
			button.setOnClickListener(new DismissClickListener(this));
		}
		this.pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
		
		this.pager = (ViewPager) rootView.findViewById(R.id.pager);
		this.pager.setAdapter(pagerAdapter);
		
		this.indicator = (MyTabPageIndicator) rootView.findViewById(R.id.indicator);
		this.indicator.setViewPager(pager);
		this.indicator
				.setOnPageChangeListener(new PagerChangeListener(this));
		
		{// PROFILE_INFO
			ProfileInfoFragment fragment = new ProfileInfoFragment();
			fragment.setBitmapCache(this.bitmaps);
			fragment.setTitle(getString(R.string.profile_name));
			fragment.setData(String.valueOf(0));
			fragment.setTabIndex(0);
			pagerAdapter.addItem(fragment); 
			fragments.put(0, fragment);
		}
		
		{// RECENT GAME 
			BaseFragment fragment = new ListFragment();
			fragment.setTitle(getString(R.string.victory_name));
			fragment.setTabIndex(1);
			pagerAdapter.addItem(fragment); 
			fragments.put(1, fragment);
		}
		{// SEND EMAIL
			BaseFragment fragment = new SendEmailPage();
			((SendEmailPage)fragment).hideFriendButton();
			fragment.setTitle(getString(R.string.write_email));
			fragment.setData(String.valueOf(2));
			fragment.setTabIndex(2);
			pagerAdapter.addItem(fragment); 
			fragments.put(2, fragment);
		}
		
		// Runs after all three pages are added, so the indicator has a tab for each one.
		this.indicator.notifyDataSetChanged();
	}

	public final void setBitmaps(Map<String, Bitmap> bitmaps2) {
		this.bitmaps = bitmaps2;
	}

	@Override
	protected final void handleMessage(CommandMessage msg) {
		int msgCmd = msg.code;
		Command root = (Command) msg.payload;
		switch (msgCmd) {
		case 56:
			String username = resolveString(root.getParams(),
					35);
			if (username != null) {
				BaseFragment fragment = this.fragments
						.get(2);
				if (fragment != null) {
					((SendEmailPage) fragment).setRecipient(username);
				}
				fragment = this.fragments
						.get(1);
				if (fragment != null) {
					fragment.setData(username);
				}
			}
			// The profile tab gets a new message with the same code and command even when no
			// username was found. dispatchMessage queues it if that page's view is not created
			// yet.
			BaseFragment fragment = this.fragments
					.get(0);
			if (fragment != null) {
				CommandMessage cmd = new CommandMessage(56, root);
				fragment.dispatchMessage(cmd);
			}
			return;
		case 68:
			fragment = this.fragments
					.get(1);
			if (fragment != null) {
				CommandMessage cmd = new CommandMessage(68, root);
				fragment.dispatchMessage(cmd);
			}
			return;
		// All other codes are ignored.
		default:
			return;
		}
	}
}
