/*
 * Drives the lobby screens of a logged-in player under Robolectric against a local test game
 * server, tapping real views and waiting on the main looper through Jobs.waitUntil. Each test
 * reaches home through Jobs.loginToHome, except the first, which registers, and then walks home →
 * room list → table list → game screen. startServer runs before each test: it starts the server,
 * adds the account, turns tutorials off and resets the static image cache and screen state so the
 * test starts as a fresh launch. stopServer drops the session and pending messages, then stops the
 * server and the client's threads. The private helpers at the end make up the path: openRooms
 * picks the first district, openTables opens the first VIP room, tapTable answers the rules
 * dialogs, and grid, text, texts and click read or act on view trees.
 */
package org.brironor.root;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.songbai.online.R;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.brironor.message.MessageCenter;
import org.brironor.model.CardItem;
import org.brironor.registry.GameState;
import org.brironor.ui.ListBoardPage;
import org.brironor.utils.ImageCache;
import org.brironor.utils.dialog.ConfirmDialog;
import org.brironor.utils.dialog.PasswordDialog;
import org.brironor.utils.dialog.SoloRulesDialog;
import org.brironor.utils.dialog.WebDialog;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.http.ServiceServer;
import stub.server.Server;

/**
 * Lobby jobs from a logged-in home, through the real screens against the stand-in game server:
 * the player's info and notices, a game's districts and rooms, a room's tables, and joining one.
 */
@RunWith(RobolectricTestRunner.class)
public class LobbyJobTest {
	/**
	 * The server for one test, made in startServer and stopped in stopServer, so each test gets a
	 * new port and its own accounts.
	 */
	private Server server;

	@Before
	public void startServer() throws Exception {
		// a free port, as the last server the app connected to; tutorial bubbles off (they would cover the popups)
		server = Jobs.startServer();
		// Written before any activity is built, so the first screen already reads the tutorial
		// setting as false; mode 0 is Context.MODE_PRIVATE.
		RuntimeEnvironment.getApplication().getSharedPreferences("CONFIG_GAME", 0).edit()
				.putBoolean("setting.tutorial", false).commit();
		// The account openRooms logs in with; the player-info test registers a different one
		// instead.
		server.addAccount("lobbyist", "secret1");
		// as a fresh start: no avatar loaded or asked for, no district chosen
		Field images = ImageCache.class.getDeclaredField("instance");
		images.setAccessible(true);
		images.set(null, null);
		GameState.currentScreen = "";
		GameState.lastScreenId = Integer.MIN_VALUE;
	}

	@After
	public void stopServer() throws Exception {
		// no session: a game screen still open does not reconnect to the next test's server
		GameState.session = null;
		// Pending messages are dropped before Jobs.stop closes the connection, so none from this
		// test reaches the next test's screens.
		MessageCenter.getInstance().clearAll();
		Jobs.stop(server);
	}

	@Test
	public void homeShowsPlayerInfoFromReply111AndNoticesFrom119() throws Exception {
		// a new player has a welcome notice waiting
		final LoginActivity login = Jobs.launch();
		// The register request is started on the activity directly rather than through the
		// register form; the popup that follows is then submitted with its login button.
		login.startRegister("newcomer", "secret2");
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Jobs.form() != null;
			}
		});
		Jobs.tap(Jobs.form().findViewById(R.id.login_button));
		final HomeActivity2 home = Jobs.next(login, HomeActivity2.class);
		final ImageView avatar = (ImageView) home.findViewById(R.id.avata_button);
		// the avatar the server sent in place of the layout's placeholder
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// All three must hold at once: money text from the player-info reply, a popup form
				// for the notice, and an avatar bitmap not created from the avatar_default
				// resource; the cast expects a BitmapDrawable in the image view.
				return text(home, R.id.money_info).length() > 0 && Jobs.form() != null && shadowOf(
						((BitmapDrawable) avatar.getDrawable()).getBitmap()).getCreatedFromResId() != R.drawable.avatar_default;
			}
		});
		assertEquals("100K", text(home, R.id.money_info));
		assertEquals("Level 1", text(home, R.id.levelname));
		// texts collects every TextView under the decor view, EditTexts included, so this checks
		// that the password is shown in no text on home.
		assertFalse(texts(home.getWindow().getDecorView()).contains("secret2"));
		assertEquals("1", text(home, R.id.notify_num));
		assertTrue(texts(Jobs.form()).contains("Welcome, newcomer!"));
	}

	@Test
	public void gameIconOpensRoomListWithDistrictsRoomsAndRulesLink() throws Exception {
		ListRoomActivity rooms = openRooms();
		// roomsById key 0 is the page of the first district that openRooms chose.
		View page = rooms.roomsById.get(0).getView();
		assertEquals(1, ((ListView) page.findViewById(R.id.tranning_room_list)).getCount());
		assertEquals(3, ((ListView) page.findViewById(R.id.vip_room_list)).getCount());

		// A local HTTP server on a free port serves the rules page, and the client's service host
		// is pointed at it, so the rules link loads from there.
		ServiceServer help = ServiceServer.start(0);
		Jobs.serviceHost("http://127.0.0.1:" + help.getPort());
		try {
			Jobs.tap(rooms.findViewById(R.id.left_bottom_menu));
			// click searches the menu popup for the clickable view whose whole text is the rules
			// label.
			click(Jobs.form(), rooms.getString(R.string.menu_game_rules));
			waitFor(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return ShadowDialog.getLatestDialog() instanceof WebDialog;
				}
			});
		} finally {
			// This runs in finally, so even if the wait times out the HTTP server stops and the
			// host goes back to the app.properties value; otherwise later tests would reach a
			// closed port.
			help.stop();
			Jobs.serviceHost(null);
		}
		Dialog rules = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) rules.findViewById(R.id.wap_title)).getText().toString().startsWith("Rules of "));
		WebView page2 = (WebView) rules.findViewById(R.id.webview);
		// The WebView is filled through loadDataWithBaseURL, so the served page text shows up in
		// the data the shadow recorded.
		assertTrue(shadowOf(page2).getLastLoadDataWithBaseURL().data.contains("luat choi tien len"));
	}

	@Test
	public void roomOpensTableListWithSortFilterRefreshAndQuickPlay() throws Exception {
		final ListBoardActivity boards = openTables();
		final GridView grid = grid(boards);
		assertEquals(6, grid.getCount());

		// bet compares the parsed sort keys, so a first entry above the last means the six tables
		// are now in descending order.
		Jobs.tap(boards.findViewById(R.id.sort_by_money_desc));
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return bet(grid, 0) > bet(grid, 5);
			}
		});
		// the empty tables leave the list, and come back
		Jobs.tap(boards.findViewById(R.id.sort_by_board_empty));
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// A count of 4 means two of the six tables were empty and have been filtered out.
				return grid.getCount() == 4;
			}
		});
		// A second tap on the same button turns the filter off again.
		Jobs.tap(boards.findViewById(R.id.sort_by_board_empty));
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return grid.getCount() == 6;
			}
		});
		// a refresh brings a new list, sorted as before
		final Object shown = grid.getItemAtPosition(0);
		Jobs.tap(boards.findViewById(R.id.refresh_bottom_menu));
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return grid.getCount() == 6 && grid.getItemAtPosition(0) != shown;
			}
		});
		assertTrue(bet(grid, 0) > bet(grid, 5));

		Jobs.tap(boards.findViewById(R.id.v_quickplay_button));
		// Jobs.next fails unless the activity started by quick play is TlmnScreen.
		Jobs.next(boards, TlmnScreen.class);
	}

	@Test
	public void joiningTableOpensItsGameScreenAndBackReturnsToTableList() throws Exception {
		ListBoardActivity boards = openTables();
		// Read before the tap, because the table's title is derived from it: a count of 0 must
		// show "Table 1", a count of 4 "Table 5".
		CardItem first = (CardItem) grid(boards).getItemAtPosition(0);
		tapTable(boards, 0);
		final TlmnScreen table = Jobs.next(boards, TlmnScreen.class);
		assertEquals("District 1 - Room 2 - Table " + (first.getCount() + 1), text(table, R.id.board_id_view));

		// The back key goes straight to onKeyDown, since Robolectric dispatches no hardware keys.
		table.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return table.isFinishing();
			}
		});
		// the table list under it shows again
		assertFalse(boards.isFinishing());
		// Leaving a table only finishes it; no other screen is started.
		assertEquals(null, shadowOf(table).peekNextStartedActivity());
	}

	@Test
	public void passwordTableAsksForItRefusesAWrongOneAndJoinsWithTheRightOne() throws Exception {
		ListBoardActivity boards = openTables();
		enterPassword(boards, "nope");
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "Wrong table password".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// After a refused password no game screen is started, so the list stays in front.
		assertEquals(null, shadowOf(boards).peekNextStartedActivity());

		enterPassword(boards, "123");
		Jobs.next(boards, TlmnScreen.class);
	}

	// ---- the way there ----

	/** Home → TLMN's room list → the first district's rooms. */
	private static ListRoomActivity openRooms() throws Exception {
		HomeActivity2 home = Jobs.loginToHome("lobbyist", "secret1");
		// The TLMN icon has a plain click listener, so performClick is enough here instead of
		// Jobs.tap.
		home.findViewById(R.id.v_tlmn_icon).performClick();
		final ListRoomActivity rooms = Jobs.next(home, ListRoomActivity.class);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The district picker opens by itself once the room list loads; its ListView holds
				// one row per district.
				return rooms.menuDialog != null && rooms.menuDialog.isShowing();
			}
		});
		ListView districts = (ListView) rooms.menuDialog.getContentView().findViewById(R.id.list_view_id);
		assertEquals(2, districts.getCount());
		districts.performItemClick(null, 0, 0);
		final ListView vip = (ListView) rooms.roomsById.get(0).getView().findViewById(R.id.vip_room_list);
		// The VIP list fills only after the rooms reply for the chosen district arrives.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return vip.getCount() > 0;
			}
		});
		return rooms;
	}

	/** ... → the first VIP room's table list, loaded. */
	private static ListBoardActivity openTables() throws Exception {
		ListRoomActivity rooms = openRooms();
		((ListView) rooms.roomsById.get(0).getView().findViewById(R.id.vip_room_list)).performItemClick(null, 0, 0);
		final ListBoardActivity boards = Jobs.next(rooms, ListBoardActivity.class);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// grid returns null until the current page has a view, so the wait keeps polling
				// instead of failing on a null.
				return grid(boards) != null && grid(boards).getCount() > 0;
			}
		});
		return boards;
	}

	/**
	 * Taps a table. While the rules are to be shown (as after a login) they come first: read, then
	 * "show them again?" answered with OK, which (as the code has it) shows them no more.
	 */
	private static void tapTable(ListBoardActivity boards, int position) throws Exception {
		// Read before the click, so the branch below follows the state as the tap found it.
		boolean rulesFirst = GameState.active;
		grid(boards).performItemClick(null, position, position);
		if (!rulesFirst)
			return;
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowDialog.getLatestDialog() instanceof SoloRulesDialog;
			}
		});
		Dialog rules = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) rules.findViewById(R.id.rules_content)).getText().length() > 0);
		// OK on the rules dialog leads to the "show again?" ConfirmDialog, whose OK is tapped
		// next.
		Jobs.tap(rules.findViewById(R.id.ok_button));
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowDialog.getLatestDialog() instanceof ConfirmDialog;
			}
		});
		Jobs.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok_button));
	}

	/** Taps the locked table and submits the password it asks for. */
	private static void enterPassword(ListBoardActivity boards, String password) throws Exception {
		GridView grid = grid(boards);
		// Every table marked hidden is tapped; with the server's one locked table this is a single
		// tap.
		for (int i = 0; i < grid.getCount(); i++)
			if (((CardItem) grid.getItemAtPosition(i)).isHidden())
				tapTable(boards, i);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return asking() != null;
			}
		});
		Dialog ask = asking();
		((EditText) ask.findViewById(R.id.txt_password)).setText(password);
		// The dialog's OK button uses a plain click listener, so performClick submits the
		// password.
		ask.findViewById(R.id.btn_ok).performClick();
	}

	/** The password dialog showing now, or null. */
	private static Dialog asking() {
		Dialog found = null;
		// Walks every dialog shown so far and keeps the last PasswordDialog still showing, so an
		// older dismissed one is ignored.
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog instanceof PasswordDialog && dialog.isShowing())
				found = dialog;
		return found;
	}

	private static void waitFor(Callable<Boolean> done) throws Exception {
		Jobs.waitUntil(done);
	}

	private static GridView grid(ListBoardActivity boards) {
		// Pages are keyed by currentBoardId; a missing page or a page with no view yet gives null.
		ListBoardPage page = boards.boards.get(boards.currentBoardId);
		return page == null || page.getView() == null ? null : (GridView) page.getView().findViewById(R.id.gridview);
	}

	private static long bet(GridView grid, int position) {
		// The sort key is parsed as a long, so a non-numeric key would throw
		// NumberFormatException.
		return Long.parseLong(((CardItem) grid.getItemAtPosition(position)).getSortKey());
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Depth-first: each TextView's text is followed by a newline, so a layout holding "A" then "B"
	 * gives "A\nB\n".
	 */
	private static String texts(View view) {
		StringBuilder out = new StringBuilder();
		if (view instanceof TextView)
			out.append(((TextView) view).getText()).append('\n');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				out.append(texts(((ViewGroup) view).getChildAt(i)));
		return out.toString();
	}

	/** Clicks the view under root that shows the text (or holds a text view showing it). */
	private static boolean click(View root, String text) {
		// Comparing the whole subtree's text with label plus newline matches a text view itself or
		// a container holding only that one text; the first clickable match in depth-first order
		// is clicked, and the result is false if there is none.
		if (texts(root).equals(text + "\n") && root.isClickable())
			return root.performClick();
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				if (click(((ViewGroup) root).getChildAt(i), text))
					return true;
		return false;
	}
}
