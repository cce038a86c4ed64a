package org.brironor.root;

import org.brironor.utils.dialog.PopupControl;
import org.brironor.utils.dialog.SelectionCallback;

// Callback chuyển lựa chọn trên hộp thoại về activity chủ kèm tên và cờ
final class AccountResultCallback implements SelectionCallback {
    // Tham chiếu tới activity chủ
    final HomeActivity2 owner;
    final String userName;
    final boolean flag;

    // Khởi tạo AccountResultCallback gắn kết các đối số
    AccountResultCallback(HomeActivity2 ownerActivity, String name, boolean flag) {
        this.owner = ownerActivity;
        this.userName = name;
        this.flag = flag;
    }

    @Override
    public final void onSelected(PopupControl popupControl) {
        // Passes along the name and flag captured at construction, not any later values held by
        // the caller.
        HomeActivity2.openLink(this.owner, popupControl, this.userName, this.flag);
    }
}
