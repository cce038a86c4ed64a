package org.brironor.root;

import android.view.View;
import android.view.animation.Animation;

import com.songbai.online.R;

// Hiện lại các biểu tượng khi animation kết thúc
final class IconRevealListener implements Animation.AnimationListener {
    // Tham chiếu tới activity chủ
    final HomeActivity2 owner;
    // Cờ xác nhận đã hiện biểu tượng
    boolean shown;

    // Khởi tạo IconRevealListener gắn với activity chủ
    IconRevealListener(HomeActivity2 ownerActivity) {
        this.owner = ownerActivity;
        this.shown = false;
    }

    @Override
    public final void onAnimationEnd(Animation anim) {
        // Bảo vệ không cho chạy nhiều lần
        if (!this.shown) {
            // The flag is set before the view work, so a first attempt that fails part way is
            // never retried on a later end event.
            this.shown = true;
            // Any failure, such as a missing view or a non-String tag, is swallowed and the icons
            // after it stay hidden.
            try {
                this.owner.findViewById(R.id.vat_pham_icon).setVisibility(View.VISIBLE);
                this.owner.findViewById(R.id.nap_gold_icon).setVisibility(View.VISIBLE);
                // Chỉ hiện iconPanel khi tag của nó là "true"
                if (Boolean.parseBoolean((String) this.owner.starLevel.getTag())) {
                    // A null or other tag parses as false, so the panel is shown only for "true",
                    // in any letter case.
                    this.owner.starLevel.setVisibility(View.VISIBLE);
                }
            } catch (Exception exc) {
                // Bỏ qua lỗi truy cập thành phần
            }
        }
    }

    @Override
    public final void onAnimationRepeat(Animation anim) {
    }

    @Override
    public final void onAnimationStart(Animation anim) {
    }
}
