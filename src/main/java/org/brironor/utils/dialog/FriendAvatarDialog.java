/*
 * Dialog with a one-page view pager. Its single page is built in initViews from the selection
 * listener and bitmap map set beforehand, and incoming command messages are forwarded to that
 * page.
 */
package org.brironor.utils.dialog;

import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.songbai.online.R;

import org.brironor.adapter.FragmentListAdapter;
import org.brironor.ui.CommandListPage;
import org.brironor.ui.CommandSelectListener;
import org.brironor.handler.card.CommandMessage;
import org.brironor.widget.ClickAnimator;

import java.util.Map;
import java.util.Vector;

public final class FriendAvatarDialog extends BaseDialog {
	private ViewPager viewPager;
	private Vector<Fragment> fragments = new Vector<Fragment>();

	private CommandSelectListener friendStats;
	private Map<String, Bitmap> avatars;

	public FriendAvatarDialog() {
	}

	@Override
	public final int getLayoutId() {
		return R.layout.quick_friend;
	}

	@Override
	public final void initViews(View contentView) {
		viewPager = (ViewPager) contentView.findViewById(R.id.dialog_content);
		View closeView = contentView.findViewById(R.id.close_button);
		ClickAnimator.bindTouchListener(closeView, new FriendAvatarCloseListener(this));

		CommandListPage fragment = new CommandListPage();
		// The values are read here, so the setters must be called before the views are created;
		// later setter calls do not reach the page.
		fragment.setListener(friendStats);
		fragment.setBitmaps(avatars);
		fragments.add(fragment);

		FragmentListAdapter adapter = new FragmentListAdapter(getChildFragmentManager(), fragments);
		viewPager.setAdapter(adapter);
	}

	public final void setAvatars(Map<String, Bitmap> avatars) {
		this.avatars = avatars;
	}

	public final void setFriendStats(CommandSelectListener friendStats) {
		this.friendStats = friendStats;
	}

	@Override
	protected final void handleMessage(CommandMessage msg) {
		// The vector is empty until initViews runs, so this relies on the page already having been
		// added.
		CommandListPage page = (CommandListPage) fragments.get(0);
		if (page != null) {
			page.dispatchMessage(msg);
		}
	}
}
