/*
 * Called by the heartbeat client on disconnect, on missed replies and on slow replies.
 */
package org.brironor.k.heartbeat;

public interface HeartbeatListener {
 
  public abstract void onTimeout();
}
