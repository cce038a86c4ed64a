/*
 * Writes queued packets in order to the connection's output stream for as long as the connection
 * is connected and this thread is still its writeThread. After an encrypted packet is written, it
 * arms an 18-second CloseTimeoutTask on GameState.mainHandler unless one is already pending.
 * ReadThread cancels that task when any frame arrives. Any failure disconnects.
 */
package org.brironor.command;

import org.brironor.registry.GameState;

final class WriteThread extends Thread {
    final SocketConnection connection;

    WriteThread(SocketConnection connection) {
        this.connection = connection;
    }

    public final void run() {
        while (this.connection.connected && this.connection.writeThread == this) {
            try {
                // Blocks until a packet is available; null means the connection closed during the
                // wait.
                Packet packet = this.connection.nextPacket();
                if (packet != null) {
                    byte[] rawData = packet.serialize();
                    synchronized (this.connection.outputStream) {
                        this.connection.outputStream.write(rawData, 0, rawData.length);
                        this.connection.outputStream.flush();
                        String sb = "SENDED: " + rawData.length + " bytes >>> " + new String(packet.getEncryptedData());
                        if (packet.isEncrypt()) {
                            // Close the connection unless a packet is received within 18 seconds
                            if (!this.connection.closePending) {
                                this.connection.closePending = true;
                                // Removing the old task before posting the new one keeps at most
                                // one timer queued.
                                if (this.connection.closeTask != null) {
                                    GameState.mainHandler.removeCallbacks(this.connection.closeTask);
                                    this.connection.closeTask = null;
                                }
                                this.connection.closeTask = new CloseTimeoutTask(this.connection);
                                GameState.mainHandler.postDelayed(this.connection.closeTask, 18000L);
                            }
                        }
                    }
                }
            } catch (Throwable th) {
                this.connection.disconnect();
            }
        }
    }
}
