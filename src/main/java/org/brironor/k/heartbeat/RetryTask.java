/*
 * Posted by scheduleHeartbeat with a delay; when run it sends its stored byte through
 * sendHeartbeat.
 */
package org.brironor.k.heartbeat;

final class RetryTask implements Runnable {

	final HeartbeatClient owner;
	final byte code;

	RetryTask(HeartbeatClient heartbeatclient, byte b) {
		owner = heartbeatclient;
		code = b;
	}

	@Override
	public final void run() {
		owner.sendHeartbeat(code);
	}
}
