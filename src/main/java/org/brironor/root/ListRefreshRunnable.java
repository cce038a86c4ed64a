package org.brironor.root;

import android.widget.ListView;

import org.brironor.ui.BaseFragment;

// Runnable gắn gợi ý cho các mục của tab sau khi danh sách được vẽ
final class ListRefreshRunnable implements Runnable {
    final ChatActivity owner;
    final BaseFragment tab;
    final ListView listView;

    ListRefreshRunnable(ChatActivity ownerActivity, BaseFragment baseFragment, ListView listView) {
        this.owner = ownerActivity;
        this.tab = baseFragment;
        this.listView = listView;
    }

    @Override
    public final void run() {
        // Uses the fragment and list captured when the task was posted, even if the selected tab
        // changed in the meantime.
        this.owner.updateTabItems(this.tab, this.listView);
    }
}
