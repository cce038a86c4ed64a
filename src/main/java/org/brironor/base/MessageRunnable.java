/*
 * Runnable that shows one fixed message as a toast on the activity when run.
 */
package org.brironor.base;

final class MessageRunnable implements Runnable {
    final GameActivity activity;
    final String message;

    MessageRunnable(GameActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void run() {
        activity.showToast(message);
    }
}
