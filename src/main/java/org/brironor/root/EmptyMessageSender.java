package org.brironor.root;

import org.brironor.anim.PageCallback;

// Callback gửi một thông điệp rỗng với mã cho trước tới handler của activity chủ
final class EmptyMessageSender implements PageCallback {
    // Tham chiếu tới activity chủ
    final HomeActivity2 owner;
    // Mã thông điệp cần gửi
    final int what;

    // Khởi tạo EmptyMessageSender gắn kết activity chủ và mã thông điệp
    EmptyMessageSender(HomeActivity2 ownerActivity, int whatId) {
        this.owner = ownerActivity;
        this.what = whatId;
    }

    @Override
    public final void onPageShown() {
    }

    /**
     * Only hiding the page sends anything. The message is empty, so the receiver learns nothing
     * but the code in what.
     */
    @Override
    public final void onPageHidden() {
        // Gửi mã thông điệp rỗng vào handler
        this.owner.messageHandler.sendEmptyMessage(this.what);
    }
}
