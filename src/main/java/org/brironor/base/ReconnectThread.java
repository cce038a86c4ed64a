/*
 * Retries the server connection up to three times, showing the waiting dialog and pausing 300 ms
 * before each check, then either sends an empty command or shows the stored hint.
 */
package org.brironor.base;

import org.brironor.command.CommandSender;
import org.brironor.utils.dialog.WaitingDialogManager;

public final class ReconnectThread extends Thread {
    final GameScreen owner;
    private int retryCount = 0;
    private String message;

    public ReconnectThread(GameScreen owner, String message) {
        super();
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void run() {
        boolean connected = false;
        connected = CommandSender.getInstance().connected;

        // retryCount++ < 3 passes for 0, 1 and 2, giving three attempts; being connected already
        // means none.
        while (!connected && (retryCount++) < 3) {
            WaitingDialogManager.getInstance().show(true);

            try {
                Thread.sleep(300L);
            } catch (InterruptedException e) {
            }

            try {
                owner.checkServerConnection();
            } catch (Exception e) {
                // A failed check is reported with a null second argument and the loop keeps
                // retrying.
                owner.onConnectionError(e, null);
            }

            connected = CommandSender.getInstance().connected;
        }

        CommandSender.getInstance().connecting = false;
        if (connected) {
            CommandSender.getInstance().sendEmpty();
        } else {
            owner.showHint(message);
        }
    }
}
