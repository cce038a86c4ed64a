/*
 * Runs 18 seconds after an encrypted send and disconnects only if closePending is still set,
 * meaning no frame has arrived since.
 */
package org.brironor.command;

final class CloseTimeoutTask implements Runnable {
    final SocketConnection connection;

    CloseTimeoutTask(SocketConnection connection) {
        this.connection = connection;
    }

    public final void run() {
        if (this.connection.closePending) {
            this.connection.disconnect();
        }
    }
}
