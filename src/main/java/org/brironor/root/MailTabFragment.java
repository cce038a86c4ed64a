/*
 * Screen with three pager tabs, two MailListFragment mail lists and a SendEmailPage compose page,
 * also kept in pages under keys -1, 0 and 2. Server commands are routed to the page they concern:
 * 41 by a type in its parameters, 43 and the offer dialog by currentType, and 106 to a friend
 * dialog created on demand. Selecting a list tab sets currentType and requests that list's first
 * page. After page changes, list readiness and idle scrolling, checkItemTag adds a hint anchor on
 * the first inbox row or on the compose page's friend button.
 */
package org.brironor.root;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.songbai.online.R;

import org.brironor.adapter.MailViewHolder;
import org.brironor.adapter.TabPagerAdapter;
import org.brironor.base.GameActivity;
import org.brironor.ui.BaseFragment;
import org.brironor.ui.MailListFragment;
import org.brironor.ui.PageSelectListener;
import org.brironor.ui.ScrollStateListener;
import org.brironor.ui.SendEmailPage;
import org.brironor.handler.card.CommandMessage;
import org.brironor.handler.card.Command;
import org.brironor.model.IdNamePair;
import org.brironor.model.MessageData;
import org.brironor.command.CommandSender;
import org.brironor.utils.GameUtils;
import org.brironor.utils.dialog.FriendAvatarDialog;
import org.brironor.utils.dialog.SendMailDialog;
import org.brironor.utils.dialog.WaitingDialogManager;
import org.brironor.widget.MyTabPageIndicator;

public class MailTabFragment extends GameActivity implements ViewPager.OnPageChangeListener,
		PageSelectListener, ScrollStateListener {
	private ViewPager pager;
	private TabPagerAdapter adapter;
	private MyTabPageIndicator indicator;

	/**
	 * Keys: -1 inbox, 0 outbox, 2 compose. For the two lists the key equals the IdNamePair id and
	 * the tab index.
	 */
	SparseArray<BaseFragment> pages = new SparseArray<BaseFragment>();

	/**
	 * Key in pages of the list expected to receive data. It starts at -1, the inbox key, matching
	 * the first request sent by initialize.
	 */
	private int currentType = -1;
	/**
	 * Set by DialogCallback when a reply dialog opens; FriendPickCallback checks whether it is
	 * showing.
	 */
	SendMailDialog detailDialog = null;
	/**
	 * Created by onCommand106 and reused while still visible.
	 */
	FriendAvatarDialog friendDialog = null;

	void checkItemTag(BaseFragment page, ListView listView) {
		// Any exception raised while finding the anchor target is swallowed, so the hint is simply
		// not added.
		if (page.getRootView() != null) {
			try {
				// Tab -1 is the inbox. The hint anchors to the control of the first visible row's
				// MailViewHolder, using the passed list or else the page's list_view_id.
				if (page.getTabIndex() == -1) {
					ListView lView = listView != null ? listView
							: (ListView) page.getRootView().findViewById(
									R.id.list_view_id);
					if (lView.getChildCount() > 0) {
						View v = lView.getChildAt(0);
						if (v != null) {
							MailViewHolder holder = (MailViewHolder) v.getTag();
							if (holder != null) {
								addAnchorView("mail_inboxitem_setting",
										true, holder.control, R.string.mail_inboxitem_setting);
							}
						}
					}
				} else if (page.getTabIndex() == 2) {
					// Tab 2 is the compose page; its hint anchors to the friend button.
					View v = page.getRootView();
					if (v != null) {
						v = v.findViewById(R.id.friend_button);
						if (v != null) {
							addAnchorView("mail_tabcompose_lisfriend",
									false, v, R.string.mail_tabcompose_lisfriend);
						}
					}
				}
			} catch (Exception e) {}
		}
	}

	@Override
	protected void onSetup() {
		super.onSetup();
	}

	@Override
	public void onCommand43(final Command message) {
		super.onCommand43(message);
		// Field 1 holds the result; only a result of 0 forwards the command to the current list as
		// message 43.
		int result = GameUtils
				.parseIntOrMin(getMapValue(message.getParams(), 1));
		if (result == 0) {
			BaseFragment bj = pages.get(currentType);
			if (bj != null) {
				bj.dispatchMessage(new CommandMessage(43,
						message));
			}
		}
	}

	@Override
	public void onCommand106(Command message) {
		WaitingDialogManager.getInstance().dismiss();
		// A dialog that is still visible is reused, so repeated 106 commands update one dialog
		// instead of stacking new ones.
		boolean isShowing = friendDialog != null && friendDialog.isVisible();
		if (!isShowing) {
			friendDialog = new FriendAvatarDialog();
			friendDialog.setAvatars(imageCache);
			friendDialog.show(getSupportFragmentManager(),
					"QuickFriendFragment");
			friendDialog.setFriendStats(new FriendPickCallback(this));
		}
		// Every 106 command, whether the dialog is new or reused, is forwarded to it as message
		// 106.
		friendDialog.dispatchMessage(new CommandMessage(106, message));
	}

	@Override
	public void showOfferDialog(Command message) {
		WaitingDialogManager.getInstance().dismiss();
		// The cast expects the current page to be a MailListFragment.
		MailListFragment page = (MailListFragment) pages.get(currentType);
		// isEnabled comes from the page's isFirstPage only when a page exists; otherwise it keeps
		// MessageData's default.
		MessageData data = new MessageData();
		if (page != null) {
			data.isEnabled = page.isFirstPage();
		}
		data.readCommand(message);
		// A reply from the shown dialog opens a SendMailDialog through DialogCallback.
		showDialogFor(data).setReplyListener(new DialogCallback(this));
		if (page != null) {
			// The current list also receives the command as message 42.
			page.dispatchMessage(new CommandMessage(42,
					message));
		}
	}

	@Override
	protected boolean shouldAnimate() {
		return false;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.global;
	}

	@Override
	public void onPageSelected(int p) {
		hideKeyboard();
		// Adapter positions follow the order of addItem in initialize: inbox, outbox, compose.
		BaseFragment page = (BaseFragment) adapter.getItem(p);
		if (page.isLoadingEnabled()) {
			IdNamePair id = (IdNamePair) page.getData();
			// Id 1 is skipped. Any other list id becomes currentType and fetches page 0 with the
			// page's own page size.
			if (id != null && id.id != 1) {
				currentType = id.id;
				CommandSender.getInstance().requestMailPage(
						id.id, 0, page.getPageSize());
			}
		}
		// Old anchors are cleared before checkItemTag adds the one for the newly selected page.
		resetAnchors();
		checkItemTag(page, null);

	}

	@Override
	public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {
	}

	@Override
	public void onCommand41(Command message) {
		WaitingDialogManager.getInstance().dismiss();
		// Field 84 names the target list key; a key with no registered page drops the command.
		int type = GameUtils.parseIntOrMin(getMapValue(message.getParams(), 84));
		BaseFragment bj = pages.get(type);
		if (bj != null) {
			bj.dispatchMessage(new CommandMessage(41, message));
		}
	}

	@Override
	protected void onBitmapLoaded(int paramInt, String paramString1,
			String paramString2, Bitmap icon) {
		super.onBitmapLoaded(paramInt, paramString1, paramString2, icon);
		// After a bitmap loads, the current page is refreshed only if it is a MailListFragment.
		BaseFragment bj = pages.get(currentType);
		if (bj != null && bj instanceof MailListFragment) {
			((MailListFragment) bj).refresh2();
		}
	}

	@Override
	protected void initialize(Bundle savedInstance) {
		super.initialize(savedInstance);
		adapter = new TabPagerAdapter(getSupportFragmentManager());
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(adapter);
		indicator = (MyTabPageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(pager);
		indicator.setOnPageChangeListener(this);
		// The inbox gets key -1, tab index -1 and IdNamePair id -1; that id is what onPageSelected
		// sends in its mail page requests.
		BaseFragment bj = new MailListFragment();
		((MailListFragment) bj).setImageCache(imageCache);
		bj.setPageListener(this);
		bj.setListener(this);
		((MailListFragment) bj).setScrollListener(this);
		bj.setTitle(getString(R.string.inbox_label));
		bj.setData(new IdNamePair(-1, getString(R.string.inbox_label)));
		adapter.addItem(bj);
		bj.setTabIndex(-1);
		pages.put(-1, bj);

		bj = new MailListFragment();
		bj.setPageListener(this);
		((MailListFragment) bj).setScrollListener(this);
		bj.setListener(this);
		((MailListFragment) bj).setImageCache(imageCache);
		// 1 khong cho xem
		bj.setTitle(getString(R.string.outbox_label));
		// The outbox uses id, key and tab index 0.
		bj.setData(new IdNamePair(0, getString(R.string.outbox_label)));
		adapter.addItem(bj);
		bj.setTabIndex(0);
		pages.put(0, bj);

		// The compose page gets no IdNamePair data or listeners and is found later by key 2.
		bj = new SendEmailPage();
		bj.setTitle(getString(R.string.write_email));
		pages.put(2, bj);
		bj.setTabIndex(2);
		adapter.addItem(bj);

		// The indicator is refreshed once, after all three tabs are added.
		indicator.notifyDataSetChanged();

		// Requests page 0 of the inbox with size 10 right away, matching currentType's starting
		// value of -1.
		CommandSender.getInstance().requestMailPage(
				-1, 0, 10);
	}

	@Override
	public void onPageViewReady(BaseFragment f, View view) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Hints are removed while the user drags the list and placed again on the current list
		// once scrolling stops.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
			resetAnchors();
		} else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			checkItemTag(pages.get(currentType), (ListView) view);
		}

	}

	@Override
	public void onPageListReady(final BaseFragment f, final ListView list) {
		// Posted so checkItemTag runs after the list has laid out its rows; before that the list
		// can have no children yet.
		list.post(new PostRunnable(this, f, list));
	}

	@Override
	public void onPageScrollStateChanged(int paramInt) {
	}

	@Override
	public void onUnreadCountChanged(int count) {
		// The count goes on tab 0's badge and is skipped if the indicator is not set up yet.
		if (indicator != null) {
			indicator.setTabBadge(0, String.valueOf(count));
		}
	}

}
