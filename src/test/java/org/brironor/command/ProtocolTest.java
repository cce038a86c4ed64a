/*
 * Tests the network layer end to end under Robolectric. setUp loads both name tables from assets
 * and makes the anonymous GameSession the only screen on the activity stack. tearDown disconnects
 * and clears the cipher, since both live in singletons shared across tests. The session records
 * raw byte frames as arrays and commands as the value IdLookup finds for their name attribute, so
 * assertions compare codes. waitFor pumps the main looper while the background threads deliver.
 */
package org.brironor.command;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.brironor.base.ActivityHost;
import org.brironor.base.Application;
import org.brironor.data.AttrNames;
import org.brironor.data.CommandParser;
import org.brironor.data.ExtNames;
import org.brironor.handler.card.Command;
import org.brironor.listener.GameSession;
import org.brironor.registry.GameState;
import org.brironor.registry.IdLookup;
import org.brironor.utils.crypto.CipherHolder;
import org.brironor.utils.crypto.XteaCipher;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The wire protocol through the project's own classes: frames, the key, the cipher, the name
 * tables shipped in assets, XML to Command, and the queue's handling of an unknown command.
 */
@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {
	/** The top screen as the queue sees it: it resolves each command the way dispatch does. */
	private final List<Object> received = new CopyOnWriteArrayList<Object>();
	private final GameSession session = new GameSession() {
		public void handleCommand(Command command) {
			// Attribute 22 is the name attribute, as the first test asserts; the socket test
			// expects E032 to come out of this lookup as 32.
			received.add(IdLookup.lookup(command.getParams().get(AttrNames.getInstance().getName(22))).value);
		}

		public void sendPacket(Packet p) {
		}

		public void sendBytes(byte[] b) {
			// Frames handed over as raw bytes, such as the key frame, land here as arrays.
			received.add(b);
		}

		public String getScreenName() {
			return "test";
		}

		public void setUserId(String id) {
		}

		public boolean isConnected() {
			return false;
		}

		public void disconnect() {
		}
	};

	@Before
	public void setUp() {
		// The app first touches GameState on the main thread, which its handlers belong to.
		assertNotNull(GameState.mainHandler);
		// Both tables must be loaded before any lookup by index or by name.
		ExtNames.getInstance().load(RuntimeEnvironment.getApplication());
		AttrNames.getInstance().load(RuntimeEnvironment.getApplication());
		Application.clearActivityStack();
		Application.pushActivity(session, true);
		CommandSender.getInstance().setOwner(new ActivityHost() {
			public Activity getActivity() {
				return null;
			}

			public Handler getHandler() {
				return null;
			}

			public void showMessage(String message) {
			}
		});
	}

	@After
	public void tearDown() {
		// Without this reset the open connection and the cipher from one test would carry into the
		// next.
		CommandSender.getInstance().disconnect();
		CipherHolder.getInstance().setCipher(null);
	}

	@Test
	public void nameTablesFromAssetsKeepTheNamesTheCodeWritesLiterally() {
		assertEquals("name", AttrNames.getInstance().getName(22));
		assertEquals("rqid", AttrNames.getInstance().getName(56));
		assertEquals("url", AttrNames.getInstance().getName(198));
		assertEquals(113, ExtNames.getInstance().getId("CLEAR-TASK"));
		assertEquals("REGGIFT", ExtNames.getInstance().getName(145));
	}

	@Test
	public void keyFrameThenEncryptedCommandsBothWaysOverALocalSocket() throws Exception {
		// Port 0 lets the system pick a free port; the loopback address and a backlog of 1 serve
		// the single client.
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		CommandSender sender = CommandSender.getInstance();
		assertEquals(1, sender.connect("127.0.0.1:" + server.getLocalPort()));
		Socket peer = server.accept();
		OutputStream toClient = peer.getOutputStream();

		// The server's key, in clear, read back by ReadThread and handed to the top screen.
		byte[] key = "0123456789abcdef".getBytes("UTF-8");
		// The key frame, type 3, is written before any cipher is set, so it travels in clear.
		toClient.write(new Packet((byte) 3, key, true, false).serialize());
		waitFor(1);
		assertArrayEquals(key, (byte[]) received.get(0));
		// The cipher is set only after the key frame was read; from here both directions use it.
		CipherHolder.getInstance().setCipher(new XteaCipher(key));

		// A builder's request arrives as [type 0][length][encrypted XML].
		sender.requestProfile("bob");
		DataInputStream in = new DataInputStream(peer.getInputStream());
		// Reads the frame back: type byte 0, a 4-byte big-endian length, then that many payload
		// bytes.
		assertEquals(0, in.read());
		byte[] payload = new byte[in.readInt()];
		in.readFully(payload);
		// A plain XML payload would start with '<'.
		assertFalse(payload[0] == '<');
		Command request = new CommandParser().parse(new ByteArrayInputStream(new XteaCipher(key).decrypt(payload)));
		Map<String, String> params = request.getParams();
		// The request is checked through the same tables rather than literal strings: its name
		// maps to ext id 56 and attribute 71 holds the user asked for.
		assertEquals(56, ExtNames.getInstance().getId(params.get("name")));
		assertEquals("bob", AttrNames.getInstance().getAttribute(params, 71));

		// An encrypted reply from the server side reaches the screen as its command code.
		toClient.write(new Packet((byte) 0, "<cmd name=\"E032\" a001=\"0\" />".getBytes("UTF-8"), true).serialize());
		waitFor(2);
		// The reply's name E032 arrives as code 32, after the key bytes at index 0.
		assertEquals(32, received.get(1));
		peer.close();
		server.close();
	}

	@Test
	public void unknownCommandIsDroppedAndTheQueueGoesOn() throws Exception {
		// Queued directly, skipping the socket; the unknown name must not block E111 behind it.
		Application.enqueueMessage(new Packet((byte) 0, "<cmd name=\"NO-SUCH\" />".getBytes("UTF-8"), true));
		Application.enqueueMessage(new Packet((byte) 0, "<cmd name=\"E111\" />".getBytes("UTF-8"), true));
		waitFor(1);
		assertEquals(111, received.get(0));
		// Size 1 shows that the unknown command left no entry at all.
		assertEquals(1, received.size());
	}

	@Test
	public void listAndBatchXmlParseToTheTreesDispatchExpects() throws Exception {
		// A named cmds element keeps its own attributes and holds its cmd elements as children.
		Command list = new CommandParser().parse(new ByteArrayInputStream(
				"<cmds name=\"E009\" a023=\"0\"><cmd a024=\"1\" /><cmd a024=\"2\" /></cmds>".getBytes("UTF-8")));
		assertEquals("E009", list.getParams().get("name"));
		assertEquals(2, list.getChildren().size());
		assertEquals("2", list.getChildren().get(1).getParams().get("a024"));

		Command batch = new CommandParser().parse(new ByteArrayInputStream(
				"<cmds><cmd name=\"E032\" /><cmd name=\"E111\" /></cmds>".getBytes("UTF-8")));
		// A cmds element without attributes gives null params rather than an empty map, and each
		// child carries its own name.
		assertNull(batch.getParams());
		assertEquals("E111", batch.getChildren().get(1).getParams().get("name"));
	}

	@Test
	public void builderEscapesValuesAndEmptyPayloadGoesUnencrypted() throws Exception {
		CipherHolder.getInstance().setCipher(new XteaCipher("0123456789abcdef".getBytes("UTF-8")));
		// An empty payload serializes to type 0 and length 0, five bytes in all, with no cipher
		// output even though a cipher is set.
		assertArrayEquals(new byte[] {0, 0, 0, 0, 0}, new Packet((byte) 0, new byte[0], true).serialize());
		Map<String, String> params = new java.util.HashMap<String, String>();
		params.put("a067", "a \"b\" <c> & d");
		// toXml must escape quotes, angle brackets and the ampersand so the value survives parsing
		// unchanged.
		Command parsed = new CommandParser().parse(new ByteArrayInputStream(CommandSender.toXml(params).getBytes("UTF-8")));
		assertEquals("a \"b\" <c> & d", parsed.getParams().get("a067"));
	}

	/** Runs the main looper while the network and queue threads work, until n items arrived. */
	private void waitFor(int n) throws Exception {
		// At most 200 rounds, each running 20 ms of looper time and sleeping 10 ms, so about 2 s
		// of real sleep before failing with timed out.
		for (int i = 0; i < 200 && received.size() < n; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(10);
		}
		assertTrue("timed out", received.size() >= n);
	}
}
