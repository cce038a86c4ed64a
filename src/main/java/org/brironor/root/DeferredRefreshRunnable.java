package org.brironor.root;

// Runnable gọi resetAnchors sau khi thanh tab đã sẵn sàng
final class DeferredRefreshRunnable implements Runnable {
    final ChatActivity owner;

    DeferredRefreshRunnable(ChatActivity ownerActivity) {
        this.owner = ownerActivity;
    }

    @Override
    public final void run() {
        // Failures in resetAnchors are swallowed, so this posted task never throws.
        try {
            this.owner.resetAnchors();
        } catch (Exception e) {
        }
    }
}
