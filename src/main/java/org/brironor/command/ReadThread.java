/*
 * Reads framed packets from the connection's input stream for as long as the connection is
 * connected and this thread is still its readThread. Each frame is one type byte, a four-byte
 * big-endian length and that many data bytes. Each complete frame becomes a Packet handed to
 * Application.enqueueMessage. Any frame arriving also cancels a pending close timeout. Any
 * Throwable disconnects the connection and calls the owner's showMessage with null.
 */
package org.brironor.command;

import java.io.ByteArrayOutputStream;

import org.brironor.base.Application;
import org.brironor.registry.GameState;

final class ReadThread extends Thread {
    final SocketConnection connection;

    ReadThread(SocketConnection connection) {
        this.connection = connection;
    }

    public final void run() {
        // Comparing readThread with this lets disconnect or a later connect retire this thread,
        // which stops at its next check.
        while (this.connection.connected && this.connection.readThread == this) {
            try {
                int readed = 0;
                if (this.connection.inputStream == null) {
                    throw new NullDataException("INPUT NULL");
                }
                // Header: one command code byte followed by a 4-byte big-endian data length
                byte type = (byte) this.connection.inputStream.read();
                // A value of -1 means the stream ended before a new frame began.
                if (type == -1) {
                    throw new PacketException("====== IONLINE ERROR READ COMMAND CODE ======");
                }

                int ch1 = this.connection.inputStream.read();
                int ch2 = this.connection.inputStream.read();
                int ch3 = this.connection.inputStream.read();
                int ch4 = this.connection.inputStream.read();
                // Each real byte is 0 to 255, so OR-ing the four values is negative only if some
                // read hit end of stream.
                if ((ch1 | ch2 | ch3 | ch4) < 0) {
                    throw new PacketException("====== IONLINE ERROR READ HEADER LENGTH ======");
                }
                // For example, bytes 00 00 01 02 give 1*256 + 2 = 258.
                int dataLength = ch4 | (ch1 << 24) | (ch2 << 16) | (ch3 << 8);
                // A first byte of 0x80 or above sets the sign bit, and such a length is rejected.
                if (dataLength < 0) {
                    throw new PacketException("====== IONLINE ERROR READ HEADER LENGTH ======");
                }
                // The buffer grows with the bytes actually received, not with the announced length
                ByteArrayOutputStream received = new ByteArrayOutputStream(Math.min(dataLength, 8192));
                byte[] chunk = new byte[8192];

                while (readed < dataLength) {
                    // Never asks for bytes beyond the frame end, so the next frame's header stays
                    // in the stream. For example, a length of 10000 needs at least two reads, 8192
                    // and then 1808 bytes.
                    int n = this.connection.inputStream.read(chunk, 0, Math.min(chunk.length, dataLength - readed));
                    if (n == -1) {
                        throw new PacketException("====== IONLINE ERROR READ DATA PACKET ======");
                    }
                    received.write(chunk, 0, n);
                    readed += n;
                }
                byte[] data = received.toByteArray();
                Packet packet = new Packet(type, data, type != 0, false);
                if (packet != null) {
                    String s = new String(packet.getData(), "UTF-8");
                    String tag = "command code: " + packet.getType();
                    Application.getInstance();
                    Application.enqueueMessage(packet);
                    // Any received frame counts as the reply that WriteThread's 18-second timer
                    // waits for, so that timer is removed from the handler and cleared.
                    if (this.connection.closePending) {
                        this.connection.closePending = false;
                        if (this.connection.closeTask != null) {
                            GameState.mainHandler.removeCallbacks(this.connection.closeTask);
                            this.connection.closeTask = null;
                        }
                    }
                }
            } catch (Throwable th) {
                // Any failure, including a short frame, tears down the whole connection before the
                // owner is notified.
                this.connection.disconnect();
                this.connection.owner.showMessage(null);
            }
        }
    }
}
