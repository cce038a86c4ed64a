/*
 * Builds three screens, each a NetworkService on an anonymous Activity named by its local class
 * name, whose handler writes to one shared event list. Commands sent from one screen are then
 * checked against the list to see which screens' handlers ran, and in what order. After each test,
 * every service built is stopped and unbound in creation order.
 */
package org.brironor.handler.service;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.brironor.handler.card.Command;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The local bus between live screens: who finishes on CLEAR-TASK, and settings reaching all. */
@RunWith(RobolectricTestRunner.class)
public class NetworkServiceTest {
	/**
	 * Shared by every screen's handler, so its order is the order the bus reached the screens;
	 * toString gives the "[a, b]" form the asserts compare.
	 */
	private final List<String> events = new ArrayList<String>();
	private final List<NetworkService> services = new ArrayList<NetworkService>();

	private NetworkService screen(final String name) {
		// The overridden local class name is all that tells the screens apart, e.g.
		// "LoginActivity" is the entry screen spared below.
		NetworkService service = new NetworkService(new Activity() {
			@Override
			public String getLocalClassName() {
				return name;
			}
		});
		service.setHandler(new IncomingCommandHandler() {
			public void handleCommand(Command command) {
			}

			public void onReceiveCommand(Command command) {
				events.add(name + " received");
			}

			public void clearTask() {
				events.add(name + " finished");
			}

			public void setDarkView(boolean visible) {
				events.add(name + " dark " + visible);
			}

			public void setTutorialEnabled(boolean flag, String screen) {
			}

			public void onMessage(String message) {
			}
		});
		// Bound before started; unbindAll undoes these in the reverse order, stop then unbind.
		service.bind();
		service.start();
		services.add(service);
		return service;
	}

	/**
	 * The "name" param picks the command (CLEAR-TASK, DARK-VIEW) and the single extra key carries
	 * its argument.
	 */
	private static Command local(String name, String key, String value) {
		Command command = new Command();
		command.putParam("name", name);
		command.putParam(key, value);
		return command;
	}

	@After
	public void unbindAll() {
		for (NetworkService service : services) {
			service.stop();
			service.unbind();
		}
	}

	@Test
	public void clearTaskSparesTheEntryScreenOrTheSenderAndSettingsReachEveryScreen() {
		NetworkService login = screen("LoginActivity");
		NetworkService home = screen("HomeActivity2");
		screen("ListRoomActivity");

		// restartApp / lost connection: every screen but the entry screen, the sender included.
		home.send(local("CLEAR-TASK", "cleartask", "0"));
		// With cleartask "0" the sender HomeActivity2 finishes too; only LoginActivity is spared.
		assertEquals("[HomeActivity2 finished, ListRoomActivity finished]", events.toString());

		// After a login: every screen but the sender.
		events.clear();
		login.send(local("CLEAR-TASK", "cleartask", "1"));
		// With cleartask "1" the sender LoginActivity is the one spared.
		assertEquals("[HomeActivity2 finished, ListRoomActivity finished]", events.toString());

		events.clear();
		home.send(local("DARK-VIEW", "v", "true"));
		// DARK-VIEW reaches all three, the sender included, in creation order.
		assertEquals("[LoginActivity dark true, HomeActivity2 dark true, ListRoomActivity dark true]", events.toString());
	}
}
