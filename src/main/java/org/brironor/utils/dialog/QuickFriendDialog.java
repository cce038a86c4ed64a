/*
 * Dialog with a one-page view pager whose list page gets the object passed to setFriendData as its
 * adapter. Command messages sent to it are ignored.
 */
package org.brironor.utils.dialog;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.songbai.online.R;

import org.brironor.adapter.FragmentListAdapter;
import org.brironor.ui.GiftSendListener;
import org.brironor.ui.ListViewFragment;
import org.brironor.handler.card.CommandMessage;
import org.brironor.widget.ClickAnimator;

import java.util.Vector;

public final class QuickFriendDialog extends BaseDialog {
	private ViewPager viewPager;
	private Vector<Fragment> fragments = new Vector<Fragment>();

	private GiftSendListener friendData;

	public QuickFriendDialog() {
	}

	@Override
	public final int getLayoutId() {
		return R.layout.quick_friend;
	}

	@Override
	public final void initViews(View contentView) {
		viewPager = (ViewPager) contentView.findViewById(R.id.dialog_content);
		View closeView = contentView.findViewById(R.id.close_button);
		ClickAnimator.bindTouchListener(closeView, new QuickFriendCloseListener(this));

		ListViewFragment fragment;
		// friend fragment
		fragment = new ListViewFragment();
		// Read when the views are built, so setFriendData must be called first.
		fragment.setAdapter(friendData);
		fragments.add(fragment);

		FragmentListAdapter adapter = new FragmentListAdapter(
				getChildFragmentManager(), fragments);
		viewPager.setAdapter(adapter);
	}

	public final void setFriendData(GiftSendListener friendData) {
		this.friendData = friendData;
	}

	/**
	 * Messages are dropped, and the page is not updated through this path.
	 */
	@Override
	protected final void handleMessage(CommandMessage msg) {
	}
}
