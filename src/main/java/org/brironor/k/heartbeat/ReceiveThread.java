package org.brironor.k.heartbeat;

import java.io.IOException;

/*
* Reads heartbeat replies from the server and tracks their round-trip times.
* */
final class ReceiveThread extends Thread {

	final HeartbeatClient owner;

	ReceiveThread(HeartbeatClient heartbeatClient) {
		owner = heartbeatClient;
	}

	@Override
	public final void run() {
		// Stops after disconnect or once another thread has become receiveThread, because
		// disconnect nulls it.
		while (owner.connected && owner.receiveThread == this) {
			try {
				if (owner.input != null) {
					byte ioErr = (byte) owner.input.read();
					if (ioErr != -1) { // -1 means end of stream
						long rtt = System.currentTimeMillis() - owner.lastSendTime;
						owner.resetMissed();
						// Replies slower than 2100 ms give no sample.
						if (rtt > 2100L) { // reply came too late: no sample,
							// just schedule the next heartbeat
							HeartbeatClient.getInstance().scheduleHeartbeat(ioErr);
						} else { // reply in time: collect the round-trip sample
						
							// When the fourth sample arrives, the old interval is averaged in with
							// it. Example: 2100 plus samples 100, 200, 300 and 400 gives 3100 / 5
							// = 620.
							if (owner.sampleCount < 4) {
								owner.rttSamples[owner.sampleCount++] = rtt;
								if (owner.sampleCount == 4) {
									int size = owner.rttSamples.length;
									long sum = owner.pingInterval;
									for (int i = 0; i < size; i++) {
										sum += owner.rttSamples[i];
									}
									owner.pingInterval = (sum / (size + 1));
									owner.clearSamples();
								}
							}
							// Lower bound, so the 620 above becomes 1000.
							if (owner.pingInterval < 1000L) {
								owner.pingInterval = 1000L;
							}
							// A reply within 2100 ms but slower than the adaptive interval still
							// notifies the listener.
							if (rtt > owner.pingInterval && owner.listener != null) {
								owner.listener.onTimeout();
							}

							/* Schedule the next heartbeat */
							HeartbeatClient.getInstance().scheduleHeartbeat(ioErr);
						}
					} else {// err connection
						throw new IOException("====== IONLINE ERROR READ COMMAND CODE ======");
					}

				} else {
					// err connection
					throw new NullPointerException("INPUT NULL");
				}
			} catch (Throwable e) {
				// Any failure, including a null stream, tears down the connection, and that may
				// start a reconnect.
				owner.disconnect();
				break;
			}
		}

	}

}
