package org.brironor.root;

import android.view.View;
import android.view.animation.Animation;

import com.songbai.online.R;

// Ẩn các biểu tượng khi animation bắt đầu
final class HideIconsAnimationListener implements Animation.AnimationListener {
    // Tham chiếu tới activity chủ
    final HomeActivity2 owner;

    // Khởi tạo HideIconsAnimationListener gắn với activity chủ
    HideIconsAnimationListener(HomeActivity2 ownerActivity) {
        this.owner = ownerActivity;
    }

    @Override
    public final void onAnimationEnd(Animation anim) {
    }

    @Override
    public final void onAnimationRepeat(Animation anim) {
    }

    /**
     * Hides the same views that IconRevealListener shows again when its animation ends.
     */
    @Override
    public final void onAnimationStart(Animation anim) {
        // Ẩn biểu tượng vật phẩm
        this.owner.findViewById(R.id.vat_pham_icon).setVisibility(View.GONE);
        // Ẩn biểu tượng nạp vàng
        this.owner.findViewById(R.id.nap_gold_icon).setVisibility(View.GONE);

        // Chỉ ẩn iconPanel khi tag của nó là "true"
        if (Boolean.parseBoolean((String) this.owner.starLevel.getTag())) {
            // Only a tag of "true" hides the panel; with any other tag the panel keeps its current
            // visibility.
            this.owner.starLevel.setVisibility(View.GONE);
        }
    }
}
