/*
 * Keeps a single-byte heartbeat exchange with a server on port 8899 and rebuilds the connection on
 * failure. ReceiveThread, started by connect, passes each byte it reads to scheduleHeartbeat,
 * which posts a RetryTask to send it back 5000 ms later while connecting is true. sendHeartbeat
 * stamps lastSendTime and restarts a NotifyTask that counts unanswered 2100 ms periods. disconnect
 * closes everything, resets the counters and may start a ConnectTask.
 */
package org.brironor.k.heartbeat;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Timer;
import java.util.TimerTask;

import org.brironor.command.CommandSender;
import org.brironor.registry.GameState;

public final class HeartbeatClient {

	private static HeartbeatClient instance; 

	Thread receiveThread;
	HeartbeatListener listener;
	long pingInterval = 2100;
	private final long baseInterval = 2100;
	private final long minInterval = 1000;
	public boolean connected = false;
	public boolean connecting = false;
	public boolean autoReconnect = true;
	/** Host of the heartbeat server (port 8899): the game server's host, set on each connect. */
	public String host;
	private Socket socket = null;
	InputStream input = null;
	private OutputStream output = null;
	private byte reconnectCount = 0;

	/**
	 * The miss timer is restarted before the write, so each 2100 ms without a reply counts as a
	 * miss until resetMissed cancels it; all errors are swallowed.
	 */
	public final void sendHeartbeat(byte data) {
		try {
			if (!connected) {
				disconnect();
				return;
			}
			synchronized (output) {
				lastSendTime = System.currentTimeMillis();
				cancelTimer();
				missedCount = 0;
				timerTask = new NotifyTask(this);
				timer.schedule(timerTask, baseInterval, baseInterval);
				output.write(data);
				output.flush();

				StringBuilder sb = new StringBuilder();
				sb.append("SENDED HEARBIT: ").append(data);
			}


		} catch (Throwable e) {
		}

	}

	/**
	 * Returns 1 on success, 3 for an unknown host and 2 for other socket or I/O failures;
	 * connected turns true only once both streams are obtained.
	 */
	private int connectTo(String host) {
		int ret = 1;
		connected = false;
		try {
			try {
				try {
					StringBuilder sb = new StringBuilder();
					sb.append("connect to ping host: ").append(host).append(",port: ").append(8899);

					socket = new Socket();
					socket.connect(new InetSocketAddress(host, 8899), 8000);
				} catch (UnknownHostException e) {
					ret = 3;
					connected = false;
					return ret;
				}
				socket.setTcpNoDelay(true);
				socket.setSoLinger(true, 0);
				socket.setReuseAddress(false);
				socket.setOOBInline(true);
				socket.setKeepAlive(true);
			} catch (SocketException e) {
				ret = 2;
				connected = false;
				return ret;
			}
			input = socket.getInputStream();
			output = socket.getOutputStream();
			connected = true;
		} catch (IOException e) {
			ret = 2;
			connected = false;
		}
		return ret;

	}

	public static HeartbeatClient getInstance() {
		if (instance == null) {
			instance = new HeartbeatClient();
		}

		return instance;
	}

	/**
	 * Only the latest request stays pending: the earlier RetryTask is withdrawn first, and a new
	 * one is posted only while connecting is true.
	 */
	public final void scheduleHeartbeat(byte data) {
		if (retryRunner != null) {
			GameState.backgroundHandler.removeCallbacks(retryRunner);
			retryRunner = null;
		}
		if (connecting) {
			retryRunner = new RetryTask(this, data);
			GameState.backgroundHandler.postDelayed(retryRunner, 5000L);
		}

	}

	public final void disconnect() {
		try {
			connected = false;
			if (listener != null) {
				listener.onTimeout();
			}


			StringBuilder sb = new StringBuilder();
			sb.append("(closeConnect)").append(" CONNECT: ").append(connected);

			if (socket != null) {
				try {
					socket.shutdownInput();
				} catch (SocketException se) {
					if (socket != null) {
						socket.close();
					}
				}
				socket = null;
			}

			if (input != null) {
				input.close();
				input = null;
			}

			if (output != null) {
				output.close();
				output = null;
			}

		} catch (Exception e) {
		}
		try {
			// ReceiveThread loops only while it is still receiveThread, so clearing it stops the
			// old reader.
			receiveThread = null;
			sampleCount = 0;
			connecting = false;
			resetMissed();
			clearSamples();
			// Counts 0 to 3 pass the post-increment, so the fifth qualifying disconnect no longer
			// reconnects until setAutoReconnect(false) resets the counter.
			if (autoReconnect && CommandSender.getInstance().online && reconnectCount++ < 4) {
				ConnectTask connectTask = new ConnectTask(HeartbeatClient.this);
				Thread t = new Thread(connectTask);
				t.start();
			}
		} catch (Exception e2) {
		}
	}

	final void clearSamples() {
		int length = rttSamples.length;
		for (int i = 0; i < length; i++) {
			rttSamples[i] = 0;
		}
	}

	/**
	 * Goes through scheduleHeartbeat, so byte 5 is sent only after 5000 ms and only if connecting
	 * is true.
	 */
	public final void ping() {
		scheduleHeartbeat((byte) 5);
	}

	public final void setListener(HeartbeatListener listener) {
		this.listener = listener;
	}

	public final void setAutoReconnect(boolean autoReconnect) {
		this.autoReconnect = autoReconnect;
		if (!autoReconnect) {
			reconnectCount = 0;
		}
	}

	/**
	 * When already connected it returns 1 untouched; otherwise one attempt is made, a
	 * ReceiveThread starts on success, and any failure is reported as 2.
	 */
	public final int connect() {
		int ret = 1;
		if (!connected) {
			connecting = true;
			for (int i = 0; i <= 0; i++) {
				ret = connectTo(host);
				if (ret == 1) {
					receiveThread = new ReceiveThread(this);
					receiveThread.start();
					break;
				} else {
					ret = 2;
				}
			}
		}
		return ret;

	}

	public HeartbeatClient() {
		lastSendTime = 0;
		retryRunner = null;
		timerTask = new EmptyTask(this);
	}

	/**
	 * With missedCount parked at maxMissed, a NotifyTask run neither calls onTimeout nor reports a
	 * dead connection.
	 */
	final void resetMissed() {
		cancelTimer();
		missedCount = maxMissed;
	}

	long lastSendTime = 0L;
	long[] rttSamples = new long[4];
	int sampleCount = 0;
	private Runnable retryRunner = null;
	int maxMissed = 4;
	int missedCount = 0;
	private TimerTask timerTask;
	/** One timer thread shared by every miss timer of this client. */
	private final Timer timer = new Timer();

	private void cancelTimer() {
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
	}
}
