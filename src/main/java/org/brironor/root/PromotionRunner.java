package org.brironor.root;

import com.altevel.promotion.PromoManager;
import org.brironor.base.GameActivity;
import org.brironor.registry.GameState;

// Runnable gọi PromoManager khi cờ dismissFlag của GameActivity đang bật
final class PromotionRunner implements Runnable {
    // Tham chiếu tới activity chủ
    final HomeActivity2 owner;

    // Khởi tạo PromotionRunner gắn với activity chủ
    PromotionRunner(HomeActivity2 ownerActivity) {
        this.owner = ownerActivity;
    }

    @Override
    public final void run() {
        // Promotion runs only while GameActivity.dismissFlag is set, and uses the current
        // session's user name.
        if (GameActivity.popupPending) {
            PromoManager promo = PromoManager.getInstance();
            promo.promoteApp(GameState.session.label);
        }
    }
}
