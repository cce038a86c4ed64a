/*
 * Does nothing when run; it is the client's initial timer task, so cancelTimer has one to cancel.
 */
package org.brironor.k.heartbeat;

import java.util.TimerTask;

final class EmptyTask extends TimerTask {
 
  final HeartbeatClient owner;
  
  EmptyTask(HeartbeatClient heartbeatclient) {
    owner = heartbeatclient;
  }

  @Override
  public final void run() {
  }
}
