/*
 * Reconnects the client on a separate thread, waits three seconds, then requests the next
 * heartbeat through ping.
 */
package org.brironor.k.heartbeat;

final class ConnectTask implements Runnable
{

    final HeartbeatClient owner;

    ConnectTask(HeartbeatClient k)
    {
        owner = k;
    }

    @Override
    public final void run()
    {
        owner.connect();
        try {
			Thread.sleep(3000L);
		} catch (InterruptedException e) {
		}
        owner.ping();
    }
}
