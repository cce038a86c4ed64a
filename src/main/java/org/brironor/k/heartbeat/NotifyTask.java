/*
 * Miss timer that runs every 2100 ms after a send until a reply arrives.
 */
package org.brironor.k.heartbeat;

import java.util.TimerTask;

import org.brironor.command.CommandSender;

final class NotifyTask extends TimerTask {
 
  final HeartbeatClient owner;
  
  NotifyTask(HeartbeatClient heartbeatclient) {
    owner = heartbeatclient;
  }

  @Override
  public final void run() {
    // Runs one to four call onTimeout if a listener is set; the fourth run also reports a dead
    // connection, and later runs do nothing.
    if (owner.missedCount++ < owner.maxMissed && owner.listener != null) {
        owner.listener.onTimeout();
        StringBuilder sb = new StringBuilder();
		sb.append("count in notify: ").append(owner.missedCount);
    }
    if (owner.missedCount == owner.maxMissed)
      CommandSender.getInstance().handleDeadConnection();
  }
}
