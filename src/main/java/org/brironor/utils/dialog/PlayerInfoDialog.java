/*
 * Tabbed dialog showing a player's profile, an optional inventory tab and a list tab. initPages
 * builds the tabs under the fragment keys 0, 1 and 2, with key 1 only when showTaisan is true.
 * onCardMessage routes incoming messages by code to those tabs. Profile button actions come back
 * through onAction, which sends a command for some of them and then dismisses.
 */
package org.brironor.utils.dialog;

import android.graphics.Bitmap;

import com.songbai.online.R;

import java.util.HashMap;
import java.util.Map;

import org.brironor.ui.BaseFragment;
import org.brironor.ui.InventoryGridFragment;
import org.brironor.ui.ListFragment;
import org.brironor.ui.ProfileActionListener;
import org.brironor.ui.ProfileBoxFragment;
import org.brironor.handler.card.CommandMessage;
import org.brironor.model.PlayerState;
import org.brironor.model.UserProfile;
import org.brironor.command.CommandSender;
import org.brironor.data.AttrNames;
import org.brironor.data.ExtNames;

public final class PlayerInfoDialog extends TabDialogFragment implements ProfileActionListener {
	private PlayerState profile;
	private Map<String, Bitmap> photos = null;
	private boolean readOnly = false;
	private boolean showTaisan = false;

	/**
	 * initPages reads readOnly, photos, profile and showTaisan, so the setters must be called
	 * before it runs.
	 */
	@Override
	public final void initPages() {
		final ProfileBoxFragment f1 = new ProfileBoxFragment();
		f1.setSelf(readOnly);
		f1.setBitmaps(photos);
		f1.setFriendInfo(profile);
		f1.setActionListener(this);
		f1.setTabIndex(0);
		f1.setTitle(getString(R.string.profile_name));
		adapter.addItem(f1);
		fragments.put(0, f1);

		// When this is false, key 1 is never stored. That is why onCardMessage and
		// refreshTaisanTab null-check the fragment for key 1.
		if (showTaisan) {
			final InventoryGridFragment f2 = new InventoryGridFragment();
			f2.setTitle(getString(R.string.taisan_label));
			f2.setBitmaps(photos);
			f2.setDialogHost(host);
			f2.setTabIndex(1);
			f2.enableDialogMode();
			f2.disableItemClick();
			adapter.addItem(f2);
			fragments.put(1, f2);
		}

		final ListFragment f3 = new ListFragment();
		f3.setTitle(getString(R.string.victory_name));
		f3.setTabIndex(2);
		adapter.addItem(f3);
		fragments.put(2, f3);

		indicator.notifyDataSetChanged();
	}

	public final void setPhotos(Map<String, Bitmap> photos) {
		this.photos = photos;
	}

	public final void setProfile(PlayerState profile) {
		this.profile = profile;
	}

	@Override
	public final void onAction(UserProfile profile, int action) {
		// A null profile closes the dialog without sending anything.
		if (profile == null) {
			dismiss();
			return;
		}

		try {
			// The action is the id of the clicked button. An id not listed here sends nothing but
			// still reaches the dismiss below.
			switch (action) {
			case R.id.add_friend_button: {
				final CommandSender sender = CommandSender.getInstance();
				sender.addFriend(profile.userId);
				break;
			}
			case R.id.kick_button: {
				final CommandSender sender = CommandSender.getInstance();
				final String userId = profile.userId;
				final Map<String, String> map = new HashMap<String, String>();
				// The request map uses names from the AttrNames and ExtNames tables: the name at
				// index 22 is the key with the ExtNames entry as its value, and the name at index
				// 71 carries the target userId.
				map.put(AttrNames.getInstance().getName(22), ExtNames.getInstance().getName(34));
				map.put(AttrNames.getInstance().getName(71), userId);
				sender.send(map, false);
				break;
			}
			case R.id.block_chat_button: {
				final CommandSender sender = CommandSender.getInstance();
				final String userId = profile.userId;
				final Map<String, String> map = new HashMap<String, String>();
				// Built like the kick request, with a different ExtNames entry as the value, and
				// sent through sendQuiet instead of send.
				map.put(AttrNames.getInstance().getName(22), ExtNames.getInstance().getName(79));
				map.put(AttrNames.getInstance().getName(71), userId);
				sender.sendQuiet(map, false);
				break;
			}
			}
			// Runs after any action that does not throw. A thrown exception skips it and leaves
			// the dialog open.
			dismiss();
		}
		catch (Exception e) {

		}
	}

	@Override
	protected final void onCardMessage(CommandMessage message) {
		final BaseFragment f;
		// Code 56 goes to tab 0, 58 to tab 1 and 68 to tab 2. Any other code is ignored.
		switch (message.code) {
		case 56:
			// Keys 0 and 2 are stored on every run of initPages, so they are not null-checked
			// here.
			f = (BaseFragment) fragments.get(0);
			f.dispatchMessage(message);
			break;
		case 58:
			f = (BaseFragment) fragments.get(1);
			if (f != null) {
				f.dispatchMessage(message);
			}
			break;
		case 68:
			f = (BaseFragment) fragments.get(2);
			f.dispatchMessage(message);
			break;
		}
	}

	public final void setShowTaisan(boolean showTaisan) {
		this.showTaisan = showTaisan;
	}

	public final void refreshTaisanTab() {
		// Key 1 is absent when the inventory tab was not built, and then nothing happens.
		final InventoryGridFragment f = (InventoryGridFragment) fragments.get(1);
		if (f != null) {
			f.refresh();
		}
	}

	public final void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public static String tag;
}
