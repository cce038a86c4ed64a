/*
 * Builds the chat settings popup from the current tab id: add friend (item 2) and clear history
 * (item 0) always appear, and close all chat tabs (item 1) only on the log or history tab. The
 * chosen item goes to MenuItemClickListener.
 */
package org.brironor.root;

import android.view.View;

import com.songbai.online.R;

import b.a.a.a_2;
import b.a.a.d;

// Mở menu cài đặt chat khi bấm nút bên phải; không mở trên tab thêm bạn
final class SettingsClickListener implements View.OnClickListener {
    final ChatActivity owner;

    SettingsClickListener(ChatActivity ownerActivity) {
        this.owner = ownerActivity;
    }

    @Override
    public final void onClick(View view) {
        // With no current tab the id defaults to 0, the friend list.
        int currentTabIndex = 0;
        if (this.owner.currentTab != null) {
            currentTabIndex = this.owner.currentTab.getTabIndex();
        }

        // Tab id 3, the add-friend tab, gets no menu.
        if (currentTabIndex != 3) {
            d popupMenu = new d(view.getContext(), 1);
            popupMenu.a(new a_2(2, this.owner.getString(R.string.add_friend)));
            popupMenu.a(new a_2(0, this.owner.getString(R.string.clear_history_chat)));
            if (currentTabIndex == 1 || currentTabIndex == 2) {
                popupMenu.a(new a_2(1, this.owner.getString(R.string.close_all_chat_tab)));
            }
            popupMenu.a(new MenuItemClickListener(this.owner));
            popupMenu.b(view);
        }
    }
}
