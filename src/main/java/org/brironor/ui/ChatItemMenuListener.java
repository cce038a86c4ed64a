/*
 * Builds the action menu for one chat log row, with two actions: clear history (id 3) and close
 * chat window (id 1). It passes the owning ChatLogFragment, the tapped entry and a
 * MenuDismissListener to the menu before calling b with the tapped view.
 */
package org.brironor.ui;

import android.view.View;
import android.widget.ImageView;

import com.songbai.online.R;

import org.brironor.adapter.FriendClickListener;
import org.brironor.chat.ChatMessageInfo;

final class ChatItemMenuListener implements FriendClickListener {
	final ChatLogFragment fragment;

	ChatItemMenuListener(ChatLogFragment instance) {
		this.fragment = instance;
	}
	
	@Override
	public void onFriendClick(View view, ChatMessageInfo entry) {
		b.a.a.d unfriendAction = new b.a.a.d(
				fragment.getActivity(), 2);
		// Only id 3 makes ChatLogFragment.a clear stored history; closing only removes the entry.
		unfriendAction.a(new b.a.a.a_2(3,
				fragment.getString(R.string.clear_history_chat)));
		unfriendAction.a(new b.a.a.a_2(1,
				fragment.getString(R.string.close_chat_window)));
		unfriendAction.a(fragment);
		unfriendAction.a(entry);
		// The tapped view must be an ImageView, or the cast throws. Its icon is switched to
		// sub_icon here, and MenuDismissListener.a sets add_icon back.
		ImageView imgView = (ImageView) view;
		imgView.setImageResource(R.drawable.sub_icon);
		unfriendAction.a(new MenuDismissListener(this, imgView));
		unfriendAction.b(view);
	}
	
}
