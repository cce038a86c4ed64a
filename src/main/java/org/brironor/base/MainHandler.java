/*
 * Main-thread end of the command pipeline: for each message QueueWorker posts, it updates and
 * pings the heartbeat client, hands the payload to the top game session, then resumes the queue
 * the worker suspended before posting.
 */
package org.brironor.base;

import android.os.Handler;
import android.os.Message;

import org.brironor.command.Packet;
import org.brironor.k.heartbeat.HeartbeatClient;
import org.brironor.handler.card.Command;
import org.brironor.listener.GameSession;

final class MainHandler extends Handler {

    final Application app;

    MainHandler(Application app) {
        this.app = app;
    }

    @Override
    public final void handleMessage(Message msg) {
        try {
            GameSession session = app.peekActivity();
            HeartbeatClient.getInstance().connecting = session.isConnected();
            if (session.isConnected()) {
                HeartbeatClient.getInstance().ping();
            }

            session.disconnect();
            final Object obj = msg.obj;

            // The what codes match the worker's packet types: 0 parsed command, 1 raw packet, 2
            // user id string, 3 byte array.
            switch (msg.what) {
                case 0:
                    session.handleCommand((Command) obj);
                    break;
                case 1:
                    session.sendPacket((Packet) obj);
                    break;
                case 2:
                    session.setUserId((String) obj);
                    break;
                case 3:
                    session.sendBytes((byte[]) obj);
                    break;
                default:
                    break;
            }
            if (Application.instance.isRunning()) {
                app.resume();
            }
        } catch (Throwable t) {
            // Resuming here even when paused keeps a failed message, such as one arriving with an
            // empty session stack, from stalling the queue.
            app.resume();
        }
    }
}
