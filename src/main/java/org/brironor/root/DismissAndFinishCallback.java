package org.brironor.root;

import org.brironor.utils.dialog.PopupControl;
import org.brironor.utils.dialog.SelectionCallback;

// Callback đóng hộp thoại và kết thúc activity nếu được yêu cầu
final class DismissAndFinishCallback implements SelectionCallback {
    // Tham chiếu tới activity chủ
    final HomeActivity2 owner;
    // Cờ yêu cầu kết thúc activity sau khi đóng hộp thoại
    final boolean finishOnDismiss;

    // Khởi tạo DismissAndFinishCallback gắn kết activity chủ và cờ hành động
    DismissAndFinishCallback(HomeActivity2 ownerActivity, boolean finish) {
        this.owner = ownerActivity;
        this.finishOnDismiss = finish;
    }

    @Override
    public final void onSelected(PopupControl popupControl) {
        // dismiss can throw IllegalArgumentException when the window is already detached.
        // Swallowing it lets the finish step still run.
        try {
            // Đóng hộp thoại
            popupControl.dismiss();
        } catch (IllegalArgumentException e) {
            // Bỏ qua khi cửa sổ đã bị huỷ
        }

        // Finishing happens only after the dismiss attempt, whether or not it succeeded.
        if (this.finishOnDismiss) {
            this.owner.finish();
        }
    }
}
