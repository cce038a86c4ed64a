package org.brironor.root;

import android.view.View;

import com.songbai.online.R;

import widget.popup.menu.ActionItem;
import widget.popup.menu.ActionMenu;

// Mở menu cài đặt chat khi bấm nút bên phải; không mở trên tab thêm bạn
final class SettingsClickListener implements View.OnClickListener {
    final ChatActivity owner;

    SettingsClickListener(ChatActivity ownerActivity) {
        this.owner = ownerActivity;
    }

    @Override
    public final void onClick(View view) {
        // Falls back to tab 0 when no tab is selected.
        int currentTabIndex = 0;
        if (this.owner.currentTab != null) {
            currentTabIndex = this.owner.currentTab.getTabIndex();
        }

        // No menu appears on the add-friend tab (3). Close-all is offered only on the log and
        // history tabs. MenuItemClickListener handles item ids 0, 1 and 2.
        if (currentTabIndex != 3) {
            ActionMenu popupMenu = new ActionMenu(view.getContext(), 1);
            popupMenu.addActionItem(new ActionItem(2, this.owner.getString(R.string.add_friend)));
            popupMenu.addActionItem(new ActionItem(0, this.owner.getString(R.string.clear_history_chat)));
            if (currentTabIndex == 1 || currentTabIndex == 2) {
                popupMenu.addActionItem(new ActionItem(1, this.owner.getString(R.string.close_all_chat_tab)));
            }
            popupMenu.setOnActionItemClickListener(new MenuItemClickListener(this.owner));
            popupMenu.show(view);
        }
    }
}
