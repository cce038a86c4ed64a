package org.brironor.base;

import org.brironor.utils.dialog.WaitingDialogManager;

/**
 * Runnable that dismisses the shared waiting dialog and then shows its fixed message as a toast on
 * the activity.
 */
final class SyncMessageRunnable implements Runnable {

    final GameActivity activity;
    final String message;

    SyncMessageRunnable(GameActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void run() {
        WaitingDialogManager.getInstance().dismiss();
        activity.showToast(message);
    }
}
