package org.brironor.root;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.brironor.utils.crypto.XteaCipher;

import stub.server.Names;
import stub.server.Server;

/**
 * A second player for the job tests: its own socket to the stand-in server, the key frame and the
 * project's XteaCipher, commands written as the client writes them, and every reply kept as XML.
 */
final class Peer {
	private final Socket socket;
	private final DataOutputStream out;
	private XteaCipher cipher;
	final List<String> received = new CopyOnWriteArrayList<String>();

	/** Connects to the stand-in started last (its host, this port) and logs in as user (reply 32 awaited). */
	Peer(int port, String user, String password) throws Exception {
		socket = new Socket(Server.address.split(":")[0], port);
		out = new DataOutputStream(socket.getOutputStream());
		final DataInputStream in = new DataInputStream(socket.getInputStream());
		Thread reader = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					while (true) {
						int type = in.read();
						byte[] data = new byte[in.readInt()];
						in.readFully(data);
						if (type == 3)
							cipher = new XteaCipher(data);
						else if (type == 0)
							received.add(new String(cipher.decrypt(data), StandardCharsets.UTF_8));
					}
				} catch (IOException e) {
					// closed
				}
			}
		}, "peer-" + user);
		reader.setDaemon(true);
		reader.start();
		send(32, 35, user, 19, password);
		await(32);
	}

	/** An attribute as a reply carries it, to look for in await. */
	static String attr(int id, Object value) {
		return Names.ATTRS[id] + "=\"" + value + "\"";
	}

	/** ext id, then attribute id / value pairs. */
	void send(int ext, Object... attrs) throws IOException {
		StringBuilder xml = new StringBuilder("<cmd name=\"").append(Names.EXT[ext]).append('"');
		for (int i = 0; i < attrs.length; i += 2)
			xml.append(' ').append(attr((Integer) attrs[i], attrs[i + 1]));
		while (cipher == null)
			Thread.yield();
		byte[] data = cipher.encrypt(xml.append("/>").toString().getBytes(StandardCharsets.UTF_8));
		synchronized (out) {
			out.writeByte(0);
			out.writeInt(data.length);
			out.write(data);
			out.flush();
		}
	}

	/** The first reply named ext containing text, while the app's looper keeps running. */
	String await(final int ext, final String... texts) throws Exception {
		final String[] found = new String[1];
		Jobs.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				for (String xml : received) {
					boolean all = xml.contains("name=\"" + Names.EXT[ext] + "\"");
					for (String t : texts)
						all &= xml.contains(t);
					if (all) {
						found[0] = xml;
						return true;
					}
				}
				return false;
			}
		});
		return found[0];
	}

	void close() throws IOException {
		socket.close();
	}
}
