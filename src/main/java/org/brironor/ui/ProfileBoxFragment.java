/*
 * Shows one player's profile box and enables the block, kick and add-friend actions depending on
 * who is viewing. The values from setSelf, setFriendInfo and setBitmaps are read later, so they
 * must be set before the view is created and the profile arrives. onMessage parses the command
 * into a UserProfile, fills the text fields, star and avatar, and recomputes which buttons stay
 * enabled. onClick passes the last parsed profile and the clicked view's id to the
 * ProfileActionListener.
 */
package org.brironor.ui;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.songbai.online.R;

import java.util.Map;

import org.brironor.handler.card.Command;
import org.brironor.handler.card.CommandMessage;
import org.brironor.model.PlayerState;
import org.brironor.model.UserProfile;
import org.brironor.utils.GameUtils;
import org.brironor.utils.dialog.PlayerInfoDialog;
import org.brironor.widget.ClickAnimator;

public final class ProfileBoxFragment extends BaseFragment
	implements View.OnClickListener {
	private Map<String, Bitmap> bitmaps;
	private TextView nameView = null;
	private TextView goldView = null;
	private TextView levelView = null;
	private TextView levelNameView = null;
	private TextView sexView = null;
	private TextView addressView = null;
	private TextView birthView = null;
	private TextView phoneView = null;
	private ImageView avatarView = null;
	private TextView blockChatButton, kickButton, addFriendButton;
	private TextView statusView;
	private ImageView starView;
	private boolean isSelf = false;
	private ProfileActionListener actionListener;
	private PlayerState friendInfo;
	private UserProfile profile;
	
	@Override
	public int getLayoutId() {
		return R.layout.profile_box;
	}

	@Override
	public final void initViews(View view) {
		this.nameView = (TextView) view
				.findViewById(R.id.box_name_name);
		this.goldView = (TextView) view
				.findViewById(R.id.box_name_gold);
		this.levelView = (TextView) view
				.findViewById(R.id.box_name_level);
		this.sexView = (TextView) view
				.findViewById(R.id.box_name_sex);
		this.addressView = (TextView) view
				.findViewById(R.id.box_name_adress);
		this.birthView = (TextView) view
				.findViewById(R.id.box_name_birth);
		this.phoneView = (TextView) view
				.findViewById(R.id.box_name_phone);
		this.avatarView = (ImageView) view
				.findViewById(R.id.img_avatar);
		this.levelNameView = (TextView) view.findViewById(R.id.box_level_name);
		this.statusView = (TextView) view.findViewById(R.id.box_status_view);

		this.starView = (ImageView) view.findViewById(R.id.star);
		
		this.blockChatButton = (TextView) view.findViewById(R.id.block_chat_button);
		ClickAnimator.bindTouchListener(blockChatButton, this);
		this.blockChatButton.setOnClickListener(this);
		
		this.kickButton = (TextView) view.findViewById(R.id.kick_button);
		ClickAnimator.bindTouchListener(kickButton, this);
		this.addFriendButton = (TextView) view.findViewById(R.id.add_friend_button);
		// Add friend is disabled on one's own profile; otherwise it gets the touch listener.
		if (isSelf) {
			this.addFriendButton.setEnabled(false);
		} else {
			ClickAnimator.bindTouchListener(addFriendButton, this);
		}
		// Block and kick stay enabled only for another player, while friendInfo is the host's.
		if (isSelf || friendInfo == null || (!friendInfo.isHost())) {
			this.blockChatButton.setEnabled(false);
			this.kickButton.setEnabled(false);
		}
	}
	
	public final void setBitmaps(Map<String, Bitmap> bitmaps) {
		this.bitmaps = bitmaps;
	}
	
	public final void setFriendInfo(PlayerState pi) {
		friendInfo = pi;
	}
	
	public final void setActionListener(ProfileActionListener listener) {
		actionListener = listener;
	}
	
	@Override
	public final void onMessage(CommandMessage msg) {
		Command command = (Command) msg.payload;
		UserProfile profile = new UserProfile();
		getActivity();
		profile.parse(command);
		// This is a static field on PlayerInfoDialog, so every user of that class sees the id of
		// the profile shown here.
		PlayerInfoDialog.tag = profile.userId;
		// An exception stops the filling early and leaves the later fields as they were, but
		// loadingEnabled is still cleared after the catch.
		try {
			this.profile = profile;
			if (!TextUtils.isEmpty(profile.displayName)) {
				nameView.setText(profile.displayName);
			}
			
			// The value held in profile.email is parsed as a long and formatted with pointUnit.
			goldView.setText(GameUtils.formatNumberWithUnit(
					GameUtils.parseLongOrDefault(profile.email), 
					false, pointUnit));
			
			String[] sex_str_arry = this.getActivity().getResources()
					.getStringArray(R.array.gender_str_arry);
			// profile.gender is used directly as an index into the gender array. A value out of
			// range throws, and the rest of the fields are skipped.
			sexView.setText(sex_str_arry[profile.gender]);
			
			if (!TextUtils.isEmpty(profile.address)) {
				addressView.setText(profile.address);
			}
			
			if (!TextUtils.isEmpty(profile.birthday)) {
				birthView.setText(profile.birthday);
			}
			if (!TextUtils.isEmpty(profile.phone)) {
				phoneView.setText(profile.phone);
			}
			levelView.setText(profile.city);
			levelNameView.setText(profile.identity);
			statusView.setText(profile.status);
			// The star is chosen from profile.city read as an int, with 0 when it does not parse.
			// The small_star_0 result clears the image instead of showing it.
			int starId = GameUtils.getSmallStarDrawable(
					 GameUtils.parseIntOrDefault(
							 profile.city, 0));
			if (starId == R.drawable.small_star_0) {
				starView.setImageBitmap(null);
			} else {
				starView.setImageResource(starId);
			}
			// The avatar is looked up by username, and the view keeps its previous image when
			// there is no match.
			if (this.bitmaps != null) {
				Bitmap bmp = this.bitmaps.get(profile.username);
				if (bmp != null) {
					avatarView.setImageBitmap(bmp);
				}
			}
			
			// Block and kick are also disabled when the shown profile is the friendInfo player
			// itself.
			if (isSelf || (friendInfo != null && friendInfo.getUserId().equals(profile.userId))) {
				blockChatButton.setEnabled(false);
				kickButton.setEnabled(false);
			}
			// This is evaluated on every message, so add friend can be enabled again for a profile
			// that is not verified.
			if (isSelf || profile.verified) {
				addFriendButton.setEnabled(false);
			} else {
				addFriendButton.setEnabled(true);
			}
		} catch (Exception e) {
			 
		}
		this.loadingEnabled = false;
	}

	public final void setSelf(boolean flag) {
		this.isSelf = flag;
	}

	@Override
	public void onClick(View view) {
		// profile is null until the first message has been parsed.
		if (actionListener != null) {
			actionListener.onAction(profile, view.getId());
		}
	}
	
}
