package org.brironor.root;

// Lớp cập nhật vòng tiến trình theo số phần trăm
final class ProgressUpdater implements Runnable {
    // Tham chiếu tới activity chủ
    final HomeActivity2 owner;
    // Số phần trăm hoàn thành
    final int percent;

    // Khởi tạo ProgressUpdater gắn kết với activity chủ và số phần trăm
    ProgressUpdater(HomeActivity2 ownerActivity, int prog) {
        this.owner = ownerActivity;
        this.percent = prog;
    }

    @Override
    public final void run() {
        // Đổi số phần trăm hoàn thành sang góc của vòng tròn
        float percentAngle = 360.0F * this.percent / 100.0F;
        // Percent maps linearly to degrees and is truncated: 25 gives 90, and 33 gives 118.8,
        // drawn as 118. Values outside 0 to 100 are not clamped.
        this.owner.progressWheel.setAngle((int) percentAngle);
    }
}
