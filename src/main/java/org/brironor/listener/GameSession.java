/*
 * Session contract: handle commands, send packets or raw bytes, set the user, and report or end
 * the connection.
 */
package org.brironor.listener;

import org.brironor.handler.card.Command;
import org.brironor.command.Packet;

public interface GameSession {
    void handleCommand(Command command);

    void sendPacket(Packet p);

    void sendBytes(byte[] b);

    String getScreenName();

    void setUserId(String id);

    boolean isConnected();

    void disconnect();
}
