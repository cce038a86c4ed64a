package org.brironor.root;

import android.content.SharedPreferences;

import org.brironor.command.CommandSender;
import org.brironor.utils.dialog.LogoutCallback;

// Callback xử lý phản hồi của hộp thoại đăng nhập
final class LoginCallback implements LogoutCallback {
    // Tham chiếu tới activity chủ
    final HomeActivity2 owner;
    // SharedPreferences lưu cấu hình cục bộ
    final SharedPreferences preferences;

    // Khởi tạo LoginCallback ghi nhận các thành phần tham chiếu
    LoginCallback(HomeActivity2 ownerActivity, SharedPreferences sharedPreferences) {
        this.owner = ownerActivity;
        this.preferences = sharedPreferences;
    }

    /**
     * Without a server connection the user is sent home; otherwise login resumes through the
     * static helper.
     */
    @Override
    public final void onConfirm() {
        // Chưa kết nối thì về màn hình chính, ngược lại tiếp tục đăng nhập
        if (!CommandSender.getInstance().connected) {
            this.owner.restartApp();
        } else {
            HomeActivity2.logoutAndExit(this.owner);
        }
    }

    // Lưu lựa chọn ghi nhớ tài khoản
    @Override
    public final void onSaveAccountChanged(boolean saveAccount) {
        SharedPreferences.Editor editor = this.preferences.edit();
        // commit() writes synchronously on the calling thread and returns a success flag, which is
        // ignored here.
        editor.putBoolean("save_account_key", saveAccount);
        editor.commit();
    }
}
