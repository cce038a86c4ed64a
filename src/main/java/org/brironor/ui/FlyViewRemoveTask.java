/*
 * Posted by AvatarFlyListener to detach the incoming avatar copy from the info layout after its
 * entry animation ends.
 */
package org.brironor.ui;

final class FlyViewRemoveTask implements Runnable {
    final AvatarFlyListener listener;

    FlyViewRemoveTask(AvatarFlyListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.owner.infoRootLayout.removeView(listener.fromView);
    }
}
