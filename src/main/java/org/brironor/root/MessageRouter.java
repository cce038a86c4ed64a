package org.brironor.root;

import android.content.Intent;
import android.os.Message;


import org.brironor.handler.WeakReferenceHandler;

// Lớp điều hướng thông điệp dựa theo mã lệnh để mở màn hình tương ứng
final class MessageRouter extends WeakReferenceHandler {
    // Tham chiếu tới activity chủ
    final HomeActivity2 owner;

    // Khởi tạo MessageRouter truyền tham chiếu Activity
    MessageRouter(HomeActivity2 ownerActivity, HomeActivity2 ref) {
        super(ref);
        this.owner = ownerActivity;
    }

    // Mở màn hình dựa trên mã msg.what
    @Override
    protected final void dispatch(Object obj, Message msg) {
        // Codes 13 and 14 open fixed screens. Every other code is treated as a room id and opens
        // ListRoom.
        switch (msg.what) {
            case 13:
                // Mở màn hình vòng quay
                Intent spinIntent = new Intent(this.owner.getContext(), SpinScreen.class);
                this.owner.startActivity(spinIntent);
                break;
            case 14:
                // Mở màn hình LocScreen
                Intent locIntent = new Intent(this.owner.getContext(), LocScreen2.class);
                this.owner.startActivity(locIntent);
                break;
            default:
                // Mặc định mở danh sách phòng với mã trong msg.what
                Intent roomIntent = new Intent(this.owner.getContext(), ListRoomActivity.class);
                // The raw msg.what value travels as the room id extra, so room ids 13 and 14 can
                // never reach ListRoom.
                roomIntent.putExtra(HomeActivity2.getDefaultKey(), msg.what);
                this.owner.startActivity(roomIntent);
                break;
        }
    }
}
