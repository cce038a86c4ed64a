package org.brironor.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;

import org.brironor.command.CommandSender;
import org.brironor.data.AttrNames;
import org.brironor.data.CommandParser;
import org.brironor.data.ExtNames;
import org.brironor.model.PurchaseDetail;
import org.brironor.registry.GameState;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A ranking page scrolled to its end asks its tab's list again from the first row not shown. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EndlessListPageTest {

	/** Runs action with the sender connected to a local socket and returns the command it sent. */
	static Map<String, String> sentBy(Runnable action) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AttrNames.getInstance().load(app);
		ExtNames.getInstance().load(app);
		// The app first touches GameState on the main thread, which its handlers belong to.
		GameState.mainHandler.getLooper();
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		CommandSender sender = CommandSender.getInstance();
		assertEquals(1, sender.connect("127.0.0.1:" + server.getLocalPort()));
		Socket client = server.accept();
		try {
			action.run();
			client.setSoTimeout(5000);
			DataInputStream in = new DataInputStream(client.getInputStream());
			in.readByte();
			byte[] xml = new byte[in.readInt()];
			in.readFully(xml);
			return new CommandParser().parse(new ByteArrayInputStream(xml)).getParams();
		} finally {
			sender.disconnect();
			client.close();
			server.close();
		}
	}

	@Test
	public void asksForTheRowsAfterThoseShown() throws Exception {
		final EndlessListPage page = new EndlessListPage();
		page.setType(5);
		for (int i = 0; i < 20; i++) {
			page.items.add(new PurchaseDetail());
		}
		Map<String, String> request = sentBy(new Runnable() {
			@Override
			public void run() {
				page.onScrollFinished();
			}
		});
		AttrNames names = AttrNames.getInstance();
		assertEquals(ExtNames.getInstance().getName(66), names.getAttribute(request, 22));
		assertEquals("20", names.getAttribute(request, 94));
		assertEquals("5", names.getAttribute(request, 23));
	}
}
