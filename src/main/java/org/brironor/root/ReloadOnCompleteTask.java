package org.brironor.root;

import org.brironor.anim.PageCallback;

// Callback gọi resumeCommands khi trang ẩn đi nếu isCommandsPaused trả về true
final class ReloadOnCompleteTask implements PageCallback {
    // Tham chiếu tới activity chủ
    final HomeActivity2 owner;

    // Khởi tạo ReloadOnCompleteTask truyền activity chủ vào
    ReloadOnCompleteTask(HomeActivity2 ownerActivity) {
        this.owner = ownerActivity;
    }

    @Override
    public final void onPageShown() {
    }

    @Override
    public final void onPageHidden() {
        // Commands resume only when the page hides and isCommandsPaused is true. Showing the page has
        // no effect.
        if (HomeActivity2.isCommandsPaused()) {
            HomeActivity2.resumeCommands();
        }
    }
}
