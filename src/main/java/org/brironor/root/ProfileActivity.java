package org.brironor.root;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.songbai.online.R;

import java.util.ArrayList;
import java.util.List;

import org.brironor.adapter.TabPagerAdapter;
import org.brironor.base.GameActivity;
import org.brironor.command.CommandSender;
import org.brironor.handler.card.Command;
import org.brironor.handler.card.CommandMessage;
import org.brironor.listener.DataCallback;
import org.brironor.model.SeatInfo;
import org.brironor.registry.GameState;
import org.brironor.ui.ProfileInfoFragment;
import org.brironor.utils.ImageCache;
import org.brironor.utils.dialog.AvatarDialog;
import org.brironor.utils.dialog.AvatarListener;
import org.brironor.widget.MyTabPageIndicator;

/**
 * The player's own profile: one editable ProfileInfoFragment tab. The home avatar frame and the
 * mission dialog open it with "addEventListener", which lets the avatar open AvatarDialog;
 * "showPopupChangeAvatar" opens that dialog as soon as the avatars arrive.
 */
public class ProfileActivity extends GameActivity implements DataCallback, AvatarListener {

	private ProfileInfoFragment profilePage;
	/**
	 * The avatars offered by AvatarDialog: the player's items (reply 58).
	 */
	private List<SeatInfo> avatars = new ArrayList<SeatInfo>();
	private AvatarDialog avatarDialog;
	private boolean showAvatarPopup;

	@Override
	protected final int getLayoutId() {
		return R.layout.global;
	}

	@Override
	protected final void initialize(Bundle savedInstanceState) {
		super.initialize(savedInstanceState);

		TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(adapter);
		MyTabPageIndicator tabIndicator = (MyTabPageIndicator) findViewById(R.id.indicator);
		tabIndicator.setViewPager(pager);

		profilePage = new ProfileInfoFragment();
		profilePage.setListener(this);
		profilePage.setBitmapCache(getImageCache());
		profilePage.setTitle(getString(R.string.profile_name));
		profilePage.setData(String.valueOf(0));
		profilePage.setTabIndex(0);
		profilePage.setEditable(true);
		if (getIntent().getBooleanExtra("addEventListener", false))
			profilePage.setAvatarClickListener(this);
		showAvatarPopup = getIntent().getBooleanExtra("showPopupChangeAvatar", false);
		adapter.addItem(profilePage);
		tabIndicator.notifyDataSetChanged();

		if (GameState.session != null)
			CommandSender.getInstance().requestProfile(GameState.session.label);
		CommandSender.getInstance().requestOwnedItems();
	}

	/**
	 * Reply 56: the profile goes to the page.
	 */
	@Override
	public final void onCommand56(Command message) {
		profilePage.dispatchMessage(new CommandMessage(56, message));
	}

	/**
	 * Reply 58: the items the player owns, offered as avatars.
	 */
	@Override
	public final void onCommand58(Command message) {
		avatars.clear();
		if (message.getChildren() != null) {
			for (Command child : message.getChildren()) {
				SeatInfo avatar = new SeatInfo();
				avatar.loadFromCommand(child);
				if (!getImageCache().containsKey(avatar.extra))
					ImageCache.getInstance().load(avatar.extra);
				avatars.add(avatar);
			}
		}
		if (showAvatarPopup) {
			showAvatarPopup = false;
			onDataReceived(null);
		}
	}

	/**
	 * Reply 62: the update was saved, and the page goes back to view mode.
	 */
	@Override
	public final void onCommand62(Command command) {
		super.onCommand62(command);
		profilePage.dispatchMessage(new CommandMessage(62, command));
	}

	@Override
	public final void onBitmapLoaded(int type, String imageAlias, String imageUrl, Bitmap bitmap) {
		profilePage.onUpdate(type, imageAlias, imageUrl, bitmap);
		if (avatarDialog != null)
			avatarDialog.refresh();
	}

	/**
	 * The avatar frame was tapped: offer the owned avatars.
	 */
	@Override
	public final void onDataReceived(Object data) {
		avatarDialog = new AvatarDialog();
		avatarDialog.setItems(avatars);
		avatarDialog.setBitmaps(getImageCache());
		avatarDialog.setSelectable(true);
		avatarDialog.setListener(this);
		avatarDialog.show(getSupportFragmentManager(), "avatar");
	}

	/**
	 * The dialog has already sent the change; the page shows the new avatar at once, and reply 63
	 * confirms it.
	 */
	@Override
	public final void onSelected(SeatInfo avatar, Bitmap bitmap) {
		if (bitmap != null)
			profilePage.setAvatar(bitmap, avatar.extra);
	}

	@Override
	public final void onBackClicked(View view) {
		if (!profilePage.handleBack())
			super.onBackClicked(view);
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && profilePage.handleBack())
			return true;
		return super.onKeyDown(keyCode, event);
	}
}
