package org.brironor.root;

import android.view.animation.Animation;

import org.brironor.anim.PageCallback;

// Gọi callback khi animation kết thúc
final class CallbackAnimationListener implements Animation.AnimationListener {
    // Tham chiếu tới activity chủ
    final HomeActivity2 owner;
    final PageCallback callback;

    // Khởi tạo CallbackAnimationListener truyền các đối số
    CallbackAnimationListener(HomeActivity2 ownerActivity, PageCallback listener) {
        this.owner = ownerActivity;
        this.callback = listener;
    }

    @Override
    public final void onAnimationEnd(Animation anim) {
        // A null callback is allowed. There is no once-only guard, so every end event calls
        // onPageHidden again.
        if (this.callback != null) {
            this.callback.onPageHidden();
        }
    }

    @Override
    public final void onAnimationRepeat(Animation anim) {
    }

    @Override
    public final void onAnimationStart(Animation anim) {
    }
}
