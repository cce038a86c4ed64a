package stub.server;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.brironor.utils.crypto.XteaCipher;

/**
 * Stand-in game server for local runs and tests (the real one is not rebuilt). Listens on
 * 127.0.0.1 (port 19890 unless given), sends each new connection a type-3 frame with a fresh
 * 16-byte key, then reads and writes XteaCipher-encrypted type-0 XML frames. Every request is
 * handled on one state thread and answered at once, with an empty type-2 frame when it has no
 * reply of its own. All state lives in memory. Port 8899 of the same host answers the client's
 * heartbeats (HeartbeatClient): each byte comes straight back. That port is fixed, so when
 * another stand-in holds it (tests side by side) the next loopback address, 127.0.0.2 and on,
 * takes both; getAddress names the one taken.
 *
 * <pre>java -cp CLASSES stub.server.Server [port]</pre>
 */
public final class Server {
	public static final int DEFAULT_PORT = 19890;
	/** The heartbeat port, on the game server's host, as HeartbeatClient connects. */
	public static final int HEARTBEAT_PORT = 8899;
	/** "host:port" of the stand-in last started here (its default before any): what /ip hands out. */
	public static volatile String address = "127.0.0.1:" + DEFAULT_PORT;

	/** The one thread that touches server state: requests and the server seats' timed moves. */
	final ScheduledExecutorService state = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "stub-server-state");
			t.setDaemon(true);
			return t;
		}
	});
	final Accounts accounts = new Accounts(this);
	final Lobby lobby = new Lobby(this);
	final Social social = new Social(this);
	private final SecureRandom random = new SecureRandom();
	private ServerSocket listener;
	private ServerSocket heartbeat;
	private Thread acceptThread;
	/** The open connections, which stop drops. */
	private final java.util.Set<Conn> conns = java.util.concurrent.ConcurrentHashMap.newKeySet();
	private final java.util.Set<Socket> beats = java.util.concurrent.ConcurrentHashMap.newKeySet();
	/** Delay between the server seats' moves, in ms; tests may shorten it. */
	public volatile int botDelay = 900;

	private Server(int port) throws IOException {
		for (int i = 1;; i++) {
			InetAddress host = InetAddress.getByName("127.0.0." + i);
			try {
				heartbeat = new ServerSocket(HEARTBEAT_PORT, 50, host);
				listener = new ServerSocket(port, 50, host);
				return;
			} catch (IOException e) {
				if (heartbeat != null)
					heartbeat.close();
				heartbeat = null;
				if (i == 254)
					throw e;
			}
		}
	}

	public static void main(String[] args) throws IOException, InterruptedException {
		Server server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
		System.out.println("stand-in game server on " + server.getAddress());
		server.acceptThread.join();
	}

	/** Starts listening (port 0 picks a free one) on a daemon thread and returns at once. */
	public static Server start(int port) throws IOException {
		final Server server = new Server(port);
		server.acceptThread = new Thread(new Runnable() {
			@Override
			public void run() {
				server.acceptLoop();
			}
		}, "stub-server-accept");
		server.acceptThread.setDaemon(true);
		server.acceptThread.start();
		Thread beats = new Thread(new Runnable() {
			@Override
			public void run() {
				server.heartbeatLoop();
			}
		}, "stub-server-heartbeat");
		beats.setDaemon(true);
		beats.start();
		address = server.getAddress();
		return server;
	}

	public int getPort() {
		return listener.getLocalPort();
	}

	/** "host:port" the game server listens on, as the client's server address names it. */
	public String getAddress() {
		return listener.getInetAddress().getHostAddress() + ":" + getPort();
	}

	/** Set-up for runs and tests: an account made in the state, as register makes it. */
	public void addAccount(final String name, final String password) throws Exception {
		state.submit(new Runnable() {
			@Override
			public void run() {
				accounts.create(name, password, false);
			}
		}).get();
	}

	/**
	 * Set-up for runs and tests: an operator's notice (ext 70) to every user online. level 0 is a
	 * dialog (kept in the notification centre too), 1 a toast, 2 the drop-down, 3 the marquee;
	 * action is what opening it does ("news", "mail", "chat", a link, or "" for nothing); a button
	 * (its label, null for none) sends request ext back when tapped.
	 */
	public void announce(final int level, final String text, final String action, final String button, final int ext)
			throws Exception {
		state.submit(new Runnable() {
			@Override
			public void run() {
				accounts.announce(level, text, action, button, ext);
			}
		}).get();
	}

	public void stop() {
		try {
			listener.close();
			heartbeat.close();
		} catch (IOException ignored) {
		}
		state.shutdownNow();
		for (Conn c : conns)
			c.close();
		for (Socket s : beats)
			close(s);
	}

	/** Heartbeats: each byte read goes straight back (ReceiveThread takes it as the answer). */
	private void heartbeatLoop() {
		while (!heartbeat.isClosed()) {
			try {
				final Socket s = heartbeat.accept();
				beats.add(s);
				Thread t = new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							InputStream in = s.getInputStream();
							OutputStream out = s.getOutputStream();
							for (int b = in.read(); b != -1; b = in.read()) {
								out.write(b);
								out.flush();
							}
						} catch (IOException e) {
							// connection gone
						}
						close(s);
					}
				}, "stub-server-beat");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				// closed or a failed accept
			}
		}
	}

	private void close(Socket s) {
		beats.remove(s);
		try {
			s.close();
		} catch (IOException ignored) {
		}
	}

	private void acceptLoop() {
		while (!listener.isClosed()) {
			try {
				final Conn conn = new Conn(listener.accept());
				conns.add(conn);
				Thread t = new Thread(new Runnable() {
					@Override
					public void run() {
						conn.readLoop();
					}
				}, "stub-server-conn");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				// closed or a failed accept
			}
		}
	}

	void later(Runnable r, long ms) {
		if (!state.isShutdown())
			state.schedule(guard(r), ms, TimeUnit.MILLISECONDS);
	}

	private static Runnable guard(final Runnable r) {
		return new Runnable() {
			@Override
			public void run() {
				try {
					r.run();
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
		};
	}

	/** Routes one request by its command id. */
	private void handle(Conn c, Msg m) {
		int ext = m.ext();
		if (ext == 54) {
			c.image(m.get(6, ""));
			return;
		}
		if (accounts.handle(c, ext, m) || lobby.handle(c, ext, m) || social.handle(c, ext, m))
			return;
		if (c.table != null)
			c.table.handle(c, ext, m);
	}

	/** One client connection. */
	final class Conn {
		private final Socket socket;
		private final OutputStream out;
		private XteaCipher cipher;
		/** Set while the current request is handled: whether anything went back to this client. */
		private boolean answered;
		Accounts.User user;
		Table table;

		Conn(Socket socket) throws IOException {
			this.socket = socket;
			socket.setTcpNoDelay(true);
			out = socket.getOutputStream();
		}

		void readLoop() {
			try {
				byte[] key = new byte[16];
				random.nextBytes(key);
				writeFrame(3, key);
				cipher = new XteaCipher(key);
				DataInputStream in = new DataInputStream(socket.getInputStream());
				while (true) {
					int type = in.read();
					if (type < 0)
						break;
					int len = in.readInt();
					byte[] data = new byte[len];
					in.readFully(data);
					if (type != 0)
						continue;
					if (len > 0 && data[0] != '<')
						data = cipher.decrypt(data);
					final List<Msg> msgs = Msg.parse(new String(data, StandardCharsets.UTF_8));
					state.execute(guard(new Runnable() {
						@Override
						public void run() {
							answered = false;
							for (Msg m : msgs)
								handle(Conn.this, m);
							if (!answered)
								writeFrame(2, new byte[0]);
						}
					}));
				}
			} catch (IOException e) {
				// connection gone
			}
			close();
			if (!state.isShutdown())
				state.execute(guard(new Runnable() {
					@Override
					public void run() {
						accounts.dropped(Conn.this);
					}
				}));
		}

		void send(Msg m) {
			byte[] xml = m.toXml().getBytes(StandardCharsets.UTF_8);
			answered = true;
			writeFrame(0, cipher.encrypt(xml));
		}

		void image(String key) {
			answered = true;
			writeFrame(1, Images.reply(key));
		}

		synchronized void writeFrame(int type, byte[] payload) {
			try {
				byte[] frame = new byte[5 + payload.length];
				frame[0] = (byte) type;
				frame[1] = (byte) (payload.length >>> 24);
				frame[2] = (byte) (payload.length >>> 16);
				frame[3] = (byte) (payload.length >>> 8);
				frame[4] = (byte) payload.length;
				System.arraycopy(payload, 0, frame, 5, payload.length);
				out.write(frame);
				out.flush();
			} catch (IOException e) {
				close();
			}
		}

		void close() {
			conns.remove(this);
			try {
				socket.close();
			} catch (IOException ignored) {
			}
		}
	}
}
