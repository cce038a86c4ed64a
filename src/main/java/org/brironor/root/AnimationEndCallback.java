package org.brironor.root;

import android.view.View;
import android.view.animation.Animation;

import org.brironor.anim.PageCallback;

// Xử lý khi animation kết thúc: hiện lại view nội dung hoặc báo cho callback, rồi ẩn iconView
final class AnimationEndCallback implements Animation.AnimationListener {
    // Tham chiếu tới activity chủ
    final HomeActivity2 owner;
    // Cờ chọn báo cho callback thay vì hiện lại view nội dung
    final boolean animated;
    final PageCallback callback;
    // Cờ báo sự kiện đã kết thúc
    boolean ended;

    // Khởi tạo AnimationEndCallback liên kết các đối số
    AnimationEndCallback(HomeActivity2 ownerActivity, boolean isAnim, PageCallback pageCallback) {
        this.owner = ownerActivity;
        this.animated = isAnim;
        this.callback = pageCallback;
        this.ended = false;
    }

    @Override
    public final void onAnimationEnd(Animation anim) {
        // Bảo vệ không cho chạy nhiều lần
        if (!this.ended) {
            // Marked ended first, so a repeated end event cannot run the callback or the view
            // reset a second time.
            this.ended = true;
            // When animated is true, callback must be non-null. Otherwise the content view, if
            // present, is shown again instead.
            if (!this.animated) {
                View contentView = HomeActivity2.findSelectedIcon(this.owner);
                if (contentView != null) {
                    contentView.clearAnimation();
                    contentView.setVisibility(View.VISIBLE);
                }
            } else {
                this.callback.onPageHidden();
            }
            // iconView is hidden in both branches, after the callback or the content view has been
            // handled.
            this.owner.tempIconLayer.clearAnimation();
            this.owner.tempIconLayer.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation anim) {
    }

    @Override
    public final void onAnimationStart(Animation anim) {
    }
}
