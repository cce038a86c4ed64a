package org.brironor.root;

import android.os.Handler;
import android.os.Message;

import org.brironor.utils.ImageCache;

// Handler chuyển chuỗi trong thông điệp cho ImageCache
final class MessageToastHandler extends Handler {
    // Tham chiếu tới activity chủ
    final HomeActivity2 owner;

    // Khởi tạo MessageToastHandler
    MessageToastHandler(HomeActivity2 ownerActivity) {
        this.owner = ownerActivity;
    }

    /**
     * Expects msg.obj to be a String path; any other object type makes the cast throw
     * ClassCastException.
     */
    @Override
    public final void handleMessage(Message msg) {
        // Lấy chuỗi chứa trong thông điệp
        String path = (String) msg.obj;
        ImageCache.getInstance().load(path);
    }
}
