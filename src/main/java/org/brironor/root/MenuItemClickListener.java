package org.brironor.root;

import org.brironor.ui.ChatLogFragment;

import b.a.a.d;
import b.a.a.f;

// Xử lý mục chọn trong menu cài đặt chat: mục 2 chuyển tới tab thêm bạn, các mục khác chuyển cho tab nhật ký chat
final class MenuItemClickListener implements f {
    final ChatActivity owner;

    MenuItemClickListener(ChatActivity ownerActivity) {
        this.owner = ownerActivity;
    }

    @Override
    public final void a(d menu, int item) {
        if (item == 2) {
            // Item 2 jumps to the last pager page, where the add-friend tab always sits. Items 0
            // and 1 go to the log tab's clearAll, if that tab exists.
            this.owner.tabIndicator.setCurrentItem(this.owner.pagerAdapter.getCount() - 1);
        } else {
            ChatLogFragment chatLogFragment = (ChatLogFragment) this.owner.tabs.get(1);
            if (chatLogFragment != null) {
                chatLogFragment.clearAll(item);
            }
        }
    }
}
