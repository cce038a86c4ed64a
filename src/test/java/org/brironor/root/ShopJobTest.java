/*
 * Drives the commerce screens reached from a logged-in home, against a local game server under
 * Robolectric. It covers card, in-app and SMS top-up, the shop, missions, the daily and
 * registration gifts, the spin, Loc and a table invite. startServer creates two accounts for each
 * test. A test first sets state on the server through Peers, which are extra socket connections
 * logged in as either account, and logs the app in only after that, so home opens on that state.
 * Checks tap the real views and wait on toasts, dialogs or text; stopServer clears the static
 * session, closes each Peer and then stops the server.
 */
package org.brironor.root;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.songbai.online.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.brironor.registry.GameState;
import org.brironor.ui.ProductGridFragment;
import org.brironor.utils.dialog.ConfirmDialog;
import org.brironor.utils.dialog.SoloRulesDialog;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.billing.StoreBilling;
import stub.http.ServiceServer;
import stub.server.Server;

/**
 * Commerce jobs from home, against the stand-in server: top-up, the shop, missions, the daily and
 * registration gifts, the spin, Loc and a table invite. Other players are Peers.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopJobTest {
	/**
	 * Game server for one test; peers connect to its port.
	 */
	private Server server;
	/**
	 * Each Peer made by peer() is kept here, so stopServer closes its socket.
	 */
	private final List<Peer> peers = new ArrayList<Peer>();

	@Before
	public void startServer() throws Exception {
		server = Jobs.startServer();
		// Tutorial anchors stay off, so they do not cover the views the tests tap.
		RuntimeEnvironment.getApplication().getSharedPreferences("CONFIG_GAME", 0).edit()
				.putBoolean("setting.tutorial", false).commit();
		// Both accounts exist before any test body runs, with the passwords that the tests log in
		// with.
		server.addAccount("annalee", "secret1");
		server.addAccount("bobbie", "secret2");
	}

	@After
	public void stopServer() throws Exception {
		// GameState.session is static and outlives the test; setting it to null keeps the next
		// test from seeing this one's session.
		GameState.session = null;
		for (Peer peer : peers)
			peer.close();
		Jobs.stop(server);
	}

	@Test
	public void topUpCardIsRefusedAndSmsGoesThroughThePlatform() throws Exception {
		// The billing permission and the StoreBilling service bound to the billing intent are set
		// before home opens, so the charge screen can count the in-app tab among its three.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("com.android.vending.BILLING");
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName("com.android.vending", "StoreBilling"), new StoreBilling(RuntimeEnvironment.getApplication()));
		HomeActivity2 home = Jobs.loginToHome("annalee", "secret1");
		Jobs.tap(home.findViewById(R.id.charging_container));
		ChargeActivity charge = Jobs.next(home, ChargeActivity.class);
		// card, in-app (billing granted, a197) and SMS tabs
		assertEquals(3, charge.adapter.getCount());
		pick(charge, 0);
		// The form is the dialog's root view, reached through its charge button, so that later
		// lookups find the serial and code fields.
		final View form = ShadowDialog.getLatestDialog().findViewById(R.id.charge_button).getRootView();
		Jobs.tap(form.findViewById(R.id.charge_button));
		// With serial and code empty, the tap fails the app's own check at once, so the toast is
		// read with no wait.
		assertEquals(charge.getString(R.string.validate_error_charging), ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.serial_edit_id)).setText("123456789");
		((EditText) form.findViewById(R.id.code_edit_id)).setText("987654321");
		// tapAgain waits out the button's one-second click guard before the second tap.
		tapAgain(form.findViewById(R.id.charge_button));
		waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Card 123456789 was not accepted"));

		// in-app: the pay server's products; a purchase runs to the store, which leaves it unpaid
		ServiceServer pay = ServiceServer.start(0);
		Jobs.serviceHost("http://127.0.0.1:" + pay.getPort());
		try {
			((android.support.v4.view.ViewPager) charge.findViewById(R.id.pager)).setCurrentItem(1);
			ProductGridFragment inApp = (ProductGridFragment) charge.adapter.getItem(1);
			waitUntil(() -> inApp.getView() != null && grid(inApp.getView()).getCount() == 3);
			// Drains the activities started for result earlier, so the assert after the click sees
			// only what the click itself started.
			while (shadowOf(charge).getNextStartedActivityForResult() != null)
				; // the list is the app's: the screens started before
			grid(inApp.getView()).performItemClick(null, 0, 0);
		} finally {
			pay.stop();
			Jobs.serviceHost(null);
		}
		// No activity started for result remains after the purchase tap.
		assertNull(shadowOf(charge).getNextStartedActivityForResult());

		// The SMS tab's first product starts an smsto intent whose body names the player.
		pick(charge, 2);
		Intent sms = shadowOf(charge).getNextStartedActivity();
		assertEquals("smsto:8700", sms.getDataString());
		assertEquals("TOPUP annalee", sms.getStringExtra("sms_body"));
	}

	@Test
	public void shopBuyDialogShowsPriceAndDaysAndBuysWithinTheMoney() throws Exception {
		// the player gave 60000 away elsewhere: 40000 left
		Peer elsewhere = peer("annalee", "secret1");
		// The pairs after the command id are attribute ids and values, as Peer.send reads them;
		// awaiting the reply makes sure the money has left before the app logs in.
		elsewhere.send(128, 90, 60000, 71, "bobbie");
		elsewhere.await(128);
		HomeActivity2 home = Jobs.loginToHome("annalee", "secret1");
		Jobs.tap(home.findViewById(R.id.buy_item_container));
		// The shop opens as a ListCategoryActivity and is used through CategoryTabActivity's
		// adapter.
		CategoryTabActivity shop = Jobs.next(home, ListCategoryActivity.class);
		waitUntil(() -> shop.adapter.getCount() > 0 && shop.adapter.getItem(0).getView() != null
				&& grid(shop.adapter.getItem(0).getView()).getCount() == 4);
		// Worked numbers: the mission test's 102000 after +2000 puts the start at 100000; 100000 −
		// 60000 leaves 40000, below the 50K price, so the purchase is refused.
		View form = buy(shop, 3);
		assertEquals("VIP card", text(form, R.id.txt_item_title));
		assertEquals("50K", text(form, R.id.txt_price));
		assertEquals("Expires in 30 days", text(form, R.id.txt_day));
		// the buy dialog shows only Buy and Close (ItemBuyDialog.showItem)
		assertEquals(View.GONE, form.findViewById(R.id.btn_set_avatar).getVisibility());
		Jobs.tap(form.findViewById(R.id.btn_buy));
		waitUntil(() -> "Not enough money for VIP card".equals(ShadowToast.getTextOfLatestToast()));
		// Item 0 costs 5000, which fits in 40000, so it is bought; tapAgain waits out the click
		// guard first.
		tapAgain(buy(shop, 0).findViewById(R.id.btn_buy));
		waitUntil(() -> "Bought Avatar 1 for 5000".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void missionDoneIsClaimedOnceAndAnUndoneOneIsRefused() throws Exception {
		// "Add a friend" is done: bobbie and annalee became friends elsewhere
		peer("bobbie", "secret2").send(29, 71, "annalee");
		Peer elsewhere = peer("annalee", "secret1");
		elsewhere.send(51, 71, "bobbie");
		// Awaiting the second side's reply puts both friend commands on the server before the app
		// logs in.
		elsewhere.await(51);
		HomeActivity2 home = Jobs.loginToHome("annalee", "secret1");
		Jobs.tap(home.findViewById(R.id.v_free_chip));
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.list_view_id) != null
				&& ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view_id)).getCount() == 3);
		ListView missions = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view_id);
		// Row 0 is not done, so the server refuses it with a toast.
		missions.performItemClick(null, 0, 0);
		waitUntil(() -> "The mission is not done yet, or its reward was taken".equals(ShadowToast.getTextOfLatestToast()));
		// Row 2 is the friend mission; its 2000 reward on top of 100000 gives the 102000 that the
		// money view carries as its tag.
		missions.performItemClick(null, 2, 2);
		waitUntil(() -> "Mission done: +2000".equals(ShadowToast.getTextOfLatestToast()));
		waitUntil(() -> "102000".equals(home.findViewById(R.id.money_info).getTag()));
	}

	@Test
	public void dailyGiftShowsOnHomeAndItsButtonTakesIt() throws Exception {
		Peer elsewhere = peer("annalee", "secret1"); // the registration gift was taken elsewhere
		// The awaited reply is ext 75, so the server has recorded the gift as taken before the app
		// logs in.
		elsewhere.send(145);
		elsewhere.await(75);
		HomeActivity2 home = Jobs.loginToHome("annalee", "secret1");
		// With only the daily gift left, home's gift form shows login_content with the amount 1K
		// GOLD.
		waitUntil(() -> Jobs.form() != null && Jobs.form().findViewById(R.id.login_content).getVisibility() == View.VISIBLE);
		assertEquals("1K GOLD", text(Jobs.form(), R.id.coin));
		Jobs.tap(Jobs.form().findViewById(R.id.recv_button));
		waitUntil(() -> "Gift: +1000".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void registrationGiftShowsItsAmountOnHomeAndItsButtonTakesIt() throws Exception {
		Peer elsewhere = peer("annalee", "secret1"); // the daily gift was taken elsewhere
		elsewhere.send(144);
		elsewhere.await(75);
		HomeActivity2 home = Jobs.loginToHome("annalee", "secret1");
		// With only the registration gift left, coin2 shows, with 5K GOLD.
		waitUntil(() -> Jobs.form() != null && Jobs.form().findViewById(R.id.coin2).getVisibility() == View.VISIBLE);
		assertEquals("5K GOLD", text(Jobs.form(), R.id.coin2));
		Jobs.tap(Jobs.form().findViewById(R.id.recv_button));
		waitUntil(() -> "Gift: +5000".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void spinStopsOnTheServersCardsAndShowsCountAndWin() throws Exception {
		HomeActivity2 home = Jobs.loginToHome("annalee", "secret1");
		home.findViewById(R.id.v_qt_icon).performClick();
		SpinScreen spin = Jobs.next(home, SpinScreen.class);
		// The spin screen starts with a count of 100 and five prizes in its static list.
		assertEquals("100", text(spin.getWindow().getDecorView(), R.id.count));
		assertEquals(5, SpinScreen.prizes.size());
		Jobs.tap(spin.findViewById(R.id.spin_button));
		// A change in the count shows that the server has answered the spin.
		waitUntil(() -> !"100".equals(text(spin.getWindow().getDecorView(), R.id.count)));
		// the reel turns frame by frame until the five columns stop, then the server's message shows
		Canvas canvas = new Canvas(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888));
		// Each draw on the offscreen canvas moves the reel one frame; the 20000 cap ends the loop
		// even if the reel never stops.
		for (int frame = 0; frame < 20000 && spin.reel.isAnimating(); frame++)
			spin.reel.draw(canvas);
		String result = ShadowToast.getTextOfLatestToast();
		assertTrue(result, result.equals("No win") || result.endsWith("you win " + spin.reel.getResultCode()));
		// Worked example: result code 0 gives 99 + 0 = 99, and result code 2000 gives 99 + 2 =
		// 101.
		assertEquals(String.valueOf(99 + spin.reel.getResultCode() / 1000), text(spin.getWindow().getDecorView(), R.id.count));
	}

	@Test
	public void locPickSendAndHistory() throws Exception {
		Peer bob = peer("bobbie", "secret2");
		bob.send(128, 90, 5000);
		// Awaiting the peer's reply puts its 5000 in the pool before the app asks, as slot 4's
		// amount below shows.
		bob.await(128);
		HomeActivity2 home = Jobs.loginToHome("annalee", "secret1");
		home.findViewById(R.id.v_loc_icon).performClick();
		LocScreen2 loc = Jobs.next(home, LocScreen2.class);
		// One ask is left at the start; it drops to 0 after the pick.
		assertEquals("1", text(loc.getWindow().getDecorView(), R.id.count));
		// ask: the slots gather and spread face down; the one tapped shows bobbie's gift
		Jobs.tap(loc.findViewById(R.id.xinloc));
		// endAnimations finishes the gather and the spread, so the slot views are in place before
		// the tap.
		Jobs.endAnimations(loc.getWindow().getDecorView());
		loc.slots[4].root.performClick();
		waitUntil(() -> loc.slots[4].amount == 5000);
		Jobs.endAnimations(loc.getWindow().getDecorView());
		assertTrue(loc.canSpin);
		waitUntil(() -> "0".equals(text(loc.getWindow().getDecorView(), R.id.count)));
		// back spreads them again and the controls show
		loc.onBackClicked(null);
		assertEquals(View.VISIBLE, loc.findViewById(R.id.send).getVisibility());

		// send: the amount shown after "+" is the amount sent, into the pool bobbie picks from
		Jobs.tap(loc.findViewById(R.id.send));
		waitUntil(() -> loc.infoDialog.getView() != null);
		loc.infoDialog.getView().findViewById(R.id.next).performClick();
		// After one next, the amount shown is 2.000; the peer later reads back 2000, which ties
		// the shown figure to the amount sent.
		assertEquals("2.000", text(loc.infoDialog.getView(), R.id.money2));
		Jobs.tap(loc.infoDialog.getView().findViewById(R.id.sendLoc));
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
		Jobs.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok_button));
		waitUntil(() -> "Your gift of 2000 is waiting to be picked".equals(ShadowToast.getTextOfLatestToast()));
		bob.send(125);
		// The peer's ext 125 reply must carry attribute 90 with the value 2000.
		bob.await(125, Peer.attr(90, 2000));

		// the list of Loc picked names the sender and the receiver
		Jobs.tap(loc.infoDialog.getView().findViewById(R.id.close));
		Jobs.tap(loc.findViewById(R.id.slog));
		// The history dialog is a support fragment; history() finds it once its view exists.
		waitUntil(() -> history(loc) != null && history(loc).getCount() == 1);
		View row = history(loc).getAdapter().getView(0, null, history(loc));
		assertEquals("bobbie", text(row, R.id.name));
		// In the history row, the name view holds the picker and the time view holds the sender.
		assertEquals("annalee", text(row, R.id.time));
	}

	@Test
	public void inviteShowsTheInvitersTableAndOkJoinsIt() throws Exception {
		Peer bob = peer("bobbie", "secret2");
		HomeActivity2 home = Jobs.loginToHome("annalee", "secret1");
		bob.send(11, 23, 0, 12, 0, 24, 1, 200, 0, 27, 1, 18, 2);
		// Awaiting the peer's table command makes sure its table exists before the invite, ext 46,
		// names the app's player.
		bob.await(11);
		bob.send(46, 71, "annalee");
		waitUntil(() -> Jobs.form() != null && Jobs.form().findViewById(R.id.v_invi_room_level) != null);
		View invite = Jobs.form();
		assertEquals("Room: Room 2", text(invite, R.id.v_invi_room_level));
		assertEquals("bobbie", text(invite, R.id.v_invi_uname));
		// The pattern accepts any player count of 1 to 9 and any table size of 2 to 9, since the
		// server fills these.
		assertTrue(text(invite, R.id.v_invi_num_player).matches("Table: ?[1-9]/[2-9]"));
		Jobs.tap(invite.findViewById(R.id.ok_button));
		// the table's rules first (as after a login), then "show them again?"
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof SoloRulesDialog);
		Jobs.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok_button));
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
		Jobs.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok_button));
		// Accepting the rules dialog and then the confirm dialog starts TlmnScreen, whose board id
		// names district, room and table.
		TlmnScreen table = Jobs.next(home, TlmnScreen.class);
		assertEquals("District 1 - Room 2 - Table 3", text(table.getWindow().getDecorView(), R.id.board_id_view));
	}

	/** Taps the first product of the charge tab at this position. */
	private static void pick(ChargeActivity charge, int tab) throws Exception {
		((android.support.v4.view.ViewPager) charge.findViewById(R.id.pager)).setCurrentItem(tab);
		ProductGridFragment page = (ProductGridFragment) charge.adapter.getItem(tab);
		// The pager builds the page's fragment view only after setCurrentItem, hence the wait
		// before reading its grid.
		waitUntil(() -> page.getView() != null);
		AdapterView<?> grid = grid(page.getView());
		grid.performItemClick(null, 0, 0);
	}

	/** Taps a shop item: its buy dialog. */
	private static View buy(CategoryTabActivity shop, int position) throws Exception {
		AdapterView<?> grid = grid(shop.adapter.getItem(0).getView());
		// The click gets a row view built by the adapter, along with its position and id.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		// A form holding a price view is the buy dialog.
		waitUntil(() -> Jobs.form() != null && Jobs.form().findViewById(R.id.txt_price) != null);
		return Jobs.form();
	}

	private static AdapterView<?> grid(View page) {
		return (AdapterView<?>) page.findViewById(R.id.gridview);
	}

	private static ListView history(LocScreen2 loc) {
		// Fragments without a view yet are skipped; null means the history dialog is not shown.
		for (android.support.v4.app.Fragment dialog : loc.getSupportFragmentManager().getFragments())
			if (dialog instanceof HistoryDialog && dialog.getView() != null)
				return (ListView) dialog.getView().findViewById(R.id.listview);
		return null;
	}

	private Peer peer(String user, String password) throws Exception {
		// Each Peer connects to this test's server port and is tracked so that it gets closed.
		Peer peer = new Peer(server.getPort(), user, password);
		peers.add(peer);
		return peer;
	}

	/** A button bound by ClickAnimator takes one click a second (of the wall clock). */
	private static void tapAgain(View view) throws InterruptedException {
		// The guard counts wall-clock time, so a real second is slept; a second of looper time
		// then lets pending UI work run.
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Jobs.tap(view);
	}

	private static String text(View root, int id) {
		// String.valueOf turns a null text into "null" instead of throwing.
		return String.valueOf(((TextView) root.findViewById(id)).getText());
	}

	private static void waitUntil(Callable<Boolean> done) throws Exception {
		// Delegates to Jobs.waitUntil so the lambdas above stay short.
		Jobs.waitUntil(done);
	}
}
