package org.brironor.root;

import org.brironor.anim.PageCallback;

// Callback gọi resumeMusic khi trang ẩn đi nếu isMusicPlaying trả về true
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
        // Music resumes only when the page hides and isMusicPlaying is true. Showing the page has
        // no effect.
        if (HomeActivity2.isMusicPlaying()) {
            HomeActivity2.resumeMusic();
        }
    }
}
