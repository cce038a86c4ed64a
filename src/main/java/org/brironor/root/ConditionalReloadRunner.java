package org.brironor.root;

// Runnable gọi resumeCommands nếu isCommandsPaused trả về true
final class ConditionalReloadRunner implements Runnable {
    // Tham chiếu tới activity chủ
    final HomeActivity2 owner;

    // Khởi tạo ConditionalReloadRunner truyền activity chủ
    ConditionalReloadRunner(HomeActivity2 ownerActivity) {
        this.owner = ownerActivity;
    }

    @Override
    public final void run() {
        // Same check and call as ReloadOnCompleteTask.onPageHidden, for places that expect a
        // Runnable.
        if (HomeActivity2.isCommandsPaused()) {
            HomeActivity2.resumeCommands();
        }
    }
}
