/*
 * Posted by TempViewRemover to detach the outgoing avatar copy from the info layout once its exit
 * animation is over.
 */
package org.brironor.ui;

final class ViewRemoveTask implements Runnable {
    final TempViewRemover listener;

    ViewRemoveTask(TempViewRemover listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.owner.infoRootLayout.removeView(listener.animatedView);
    }
}
