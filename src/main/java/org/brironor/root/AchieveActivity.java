/*
 * Shows a three-tab pager (a profile tab, a list tab fed with the username from the intent, and a
 * mail tab addressed to that user) and routes incoming server commands to the tab they belong to.
 * initialize builds the adapter, indicator and fragments and records each fragment in tabs under
 * its index, so the command and bitmap callbacks can find it. Those callbacks do nothing if tabs
 * lacks the key. When a username is present, the profile request is sent only after all tabs
 * exist.
 */
package org.brironor.root;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;

import com.songbai.online.R;

import org.brironor.adapter.TabPagerAdapter;
import org.brironor.base.GameActivity;
import org.brironor.ui.BaseFragment;
import org.brironor.ui.ListFragment;
import org.brironor.ui.ProfileInfoFragment;
import org.brironor.ui.SendEmailPage;
import org.brironor.handler.card.Command;
import org.brironor.handler.card.CommandMessage;
import org.brironor.command.CommandSender;
import org.brironor.widget.MyTabPageIndicator;

public class AchieveActivity extends GameActivity {

	private ViewPager pager;
	TabPagerAdapter adapter;
	private MyTabPageIndicator tabIndicator;
	
	/**
	 * Maps tab index to fragment; keys 0, 1 and 2 are set in initialize and read by the callbacks
	 * below.
	 */
	private SparseArray<BaseFragment> tabs = new SparseArray<BaseFragment>();
	
	@Override
	public final void onCommand68(Command message) {
	
		// Command 68 goes to the list tab at index 1, wrapped under code 104.
		BaseFragment fragment = tabs.get(1);
		if (fragment != null)
		fragment.dispatchMessage(new CommandMessage(104, message));
	}
	
	@Override
	protected final int getLayoutId() {
		return R.layout.global;
	}

	@Override
	protected final void initialize(Bundle savedInstanceState) {
		super.initialize(savedInstanceState);

		adapter = new TabPagerAdapter(getSupportFragmentManager());
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(adapter);
		tabIndicator = (MyTabPageIndicator) findViewById(R.id.indicator);
		tabIndicator.setViewPager(pager);

		// May be null; it is passed to the list and mail tabs and gates the profile request at the
		// end.
		String username = getIntent().getStringExtra("username_key");
			
		tabIndicator.setOnPageChangeListener(new TabPageListener(this));
		
		BaseFragment fragment = new ProfileInfoFragment();
		fragment.setListener(this);
		((ProfileInfoFragment) fragment).setBitmapCache(getImageCache());
		fragment.setTitle(getString(R.string.profile_name));
		// The profile tab's data is "0", matching its index, just as the mail tab gets "2".
		fragment.setData(String.valueOf(0));
		fragment.setTabIndex(0);
		adapter.addItem(fragment);
		tabs.put(0, fragment);
		
		BaseFragment victoryPage = new ListFragment();
		victoryPage.setTitle(getString(R.string.victory_name));
		victoryPage.setData(username);
		victoryPage.setTabIndex(1);
		adapter.addItem(victoryPage);
		tabs.put(1, victoryPage);

		BaseFragment mailPage = new SendEmailPage();
		((SendEmailPage) mailPage).setRecipient(username);
		((SendEmailPage) mailPage).hideFriendButton();
		mailPage.setTitle(getString(R.string.write_email));
		mailPage.setData(String.valueOf(2));
		mailPage.setTabIndex(2);
		adapter.addItem(mailPage);
		tabs.put(2, mailPage);
		
		// Refreshed once all three tabs are added, so the indicator picks up every title.
		tabIndicator.notifyDataSetChanged();
		
		// TextUtils.isEmpty treats null and "" alike, so no profile request is sent without a
		// username.
		if (!TextUtils.isEmpty(username)) {
			CommandSender sender = CommandSender.getInstance();
			sender.requestProfile(username);
		}
	}

	@Override
	public final void onBitmapLoaded(int moneyType, String money, String username, Bitmap icon) {
	
		// Loaded money data and icon go straight to the profile tab at index 0.
		BaseFragment fragment = tabs.get(0);
		if (fragment != null)
		((ProfileInfoFragment)fragment).onUpdate(moneyType, money, username, icon);
	}
	
	@Override
	public final void onCommand56(Command message) {
	
		// Command 56 is forwarded to the profile tab under the same code.
		BaseFragment fragment = tabs.get(0);
		if (fragment != null)
		fragment.dispatchMessage(new CommandMessage(56, message));
	}
}
