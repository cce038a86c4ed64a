/*
 * Drives the app's real screens under Robolectric, starting from a logged-in player's home,
 * against a local game server and a local HTTP service server. It checks news, notices at each
 * level, help pages, settings, tutorial anchors, push notifications and the promotion list. Each
 * test gets both servers fresh from startServers, and most tests reach home through newPlayerHome.
 * The server pushes notices through announce while the tests poll the UI with waitUntil and move
 * the main looper on with idle, so the server threads and the looper make progress together.
 * stopServers tears down the client's connection and message queue before it stops both servers
 * and clears the service host.
 */
package org.brironor.root;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.altevel.promotion.AdActivity;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.songbai.online.R;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.brironor.command.CommandSender;
import org.brironor.message.MessageCenter;
import org.brironor.utils.dialog.WebDialog;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stub.http.ServiceServer;
import stub.server.Server;

/**
 * Notices, news, settings, push, promotion and help pages from a logged-in home, through the real
 * screens against the stand-in game server and the stand-in HTTP services, both on free ports.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeJobTest {
	/**
	 * Game server for one test, created in startServers and stopped in stopServers; tests push
	 * notices through its announce.
	 */
	private Server server;
	/**
	 * HTTP service server for one test; its port becomes the app's service host, and its
	 * promotions and click count back the promotion tests.
	 */
	private ServiceServer services;

	@Before
	public void startServers() throws Exception {
		server = Jobs.startServer();
		// tutorial bubbles would cover the popups looked at; the tutorial test turns them back on
		RuntimeEnvironment.getApplication().getSharedPreferences("CONFIG_GAME", 0).edit()
				.putBoolean("setting.tutorial", false).commit();
		// Port 0 lets the system pick a free port, which getPort then reports, so no fixed port is
		// needed.
		services = ServiceServer.start(0);
		// Setting the service host here, before any test launches the app, makes every screen's
		// HTTP calls reach this server.
		Jobs.serviceHost("http://127.0.0.1:" + services.getPort());
	}

	@After
	public void stopServers() throws Exception {
		// The client side is shut first (the command sender and the message center's queue), then
		// both servers; the service host goes back to null last.
		CommandSender.getInstance().close();
		MessageCenter.getInstance().clearAll();
		server.stop();
		services.stop();
		Jobs.serviceHost(null);
	}

	/** A new player registers (news and a welcome notice on the server) and logs in to home. */
	private static HomeActivity2 newPlayerHome(String user) throws Exception {
		LoginActivity login = Jobs.launch();
		login.startRegister(user, "secret1");
		// Registering ends on a form with a login button; waiting for that button keeps the tap
		// from landing before the register reply has built the form.
		waitUntil(() -> Jobs.form() != null && Jobs.form().findViewById(R.id.login_button) != null);
		Jobs.tap(Jobs.form().findViewById(R.id.login_button));
		return Jobs.next(login, HomeActivity2.class);
	}

	@Test
	public void globalButtonOpensNewsAndAnItemOpensInWebDialog() throws Exception {
		HomeActivity2 home = newPlayerHome("newsman");
		Jobs.tap(home.findViewById(R.id.v_global_button));
		ListCategoryActivity news = Jobs.next(home, ListCategoryActivity.class);
		// The news screen's adapter holds one fragment per tab; tab 0 holds the list, which fills
		// only after the server answers, hence the wait on its count.
		final ListView list = (ListView) news.adapter.getItem(0).getView().findViewById(R.id.list_view_id);
		waitUntil(() -> list.getAdapter().getCount() > 0);

		// Clicks row 0 with a view the adapter itself built, as a tap on the first news item
		// would.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		// The web dialog appears only after the item is fetched, so the test waits for it before
		// it reads the title and the page.
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof WebDialog);
		Dialog item = ShadowDialog.getLatestDialog();
		assertEquals("New player", text(item.findViewById(R.id.wap_title)));
		assertTrue(html(item).contains("newsman joined the game"));
	}

	@Test
	public void noticesShowAtEachLevelAndAButtonSendsItsRequest() throws Exception {
		final HomeActivity2 home = newPlayerHome("noemi");
		// the notification centre lists the welcome notice (119)
		waitUntil(() -> "1".equals(text(home.findViewById(R.id.notify_num))));
		Jobs.tap(home.findViewById(R.id.v_notify_button));
		assertTrue(texts(Jobs.form()).contains("Welcome, noemi!"));

		// announce takes a level, a text, an action, a button label and the command the button
		// sends; level 1 shows as a toast.
		server.announce(1, "Server update at noon", "", null, 0);
		waitUntil(() -> "Server update at noon".equals(ShadowToast.getTextOfLatestToast()));

		// level 2: the drop-down, still there once slid in (frames as time goes), gone after its stay
		ShadowChoreographer.setPaused(true);
		server.announce(2, "Happy hour: double chips", "", null, 0);
		waitUntil(() -> "Happy hour: double chips".equals(text(home.findViewById(R.id.dropdown_hint))));
		// One second of looper time lets the slide-in finish, so the visibility check sees the
		// drop-down fully shown.
		idle(1000);
		final View dropdown = home.findViewById(R.id.dropdown_layout_id);
		assertEquals(View.VISIBLE, dropdown.getVisibility());
		// The drop-down hides itself after its stay; the wait keeps time moving until it reaches
		// GONE.
		waitUntil(() -> dropdown.getVisibility() == View.GONE);
		ShadowChoreographer.setPaused(false);

		// level 0: a dialog whose button sends its request (the daily gift, 144) back
		server.announce(0, "Your daily gift is waiting", "", "Take it", 144);
		waitUntil(() -> texts(Jobs.form()).contains("Your daily gift is waiting"));
		// The button is found by its label inside the notice form; the server answers the gift
		// command with a toast starting "Gift: +".
		Jobs.tap(button(Jobs.form(), "Take it"));
		// String.valueOf turns a null toast text into "null", so the check simply fails until a
		// toast exists.
		waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Gift: +"));

		// level 3: the marquee, whose button runs the notice's action (news): the news list asked
		// for, which opens with its tabs
		server.announce(3, "New tables opened", "news", null, 0);
		final View marquee = home.findViewById(R.id.ads_marquee_view);
		waitUntil(() -> texts(marquee).contains("New tables opened"));
		// The tap goes to the marquee's container, not to the text view checked above.
		Jobs.tap(home.findViewById(R.id.view_marqueue));
		// The notice's news action starts a list screen from home, and that screen starts a second
		// one whose adapter holds the two tabs.
		ListCategoryActivity asking = Jobs.next(home, ListCategoryActivity.class);
		assertEquals(2, Jobs.next(asking, ListCategoryActivity.class).adapter.getCount());
	}

	@Test
	public void noticeWithoutButtonGetsADismissButton() throws Exception {
		HomeActivity2 home = newPlayerHome("nobutton");
		server.announce(0, "Maintenance tonight", "", null, 0);
		waitUntil(() -> texts(Jobs.form()).contains("Maintenance tonight"));
		// The notice was sent with no button label, so the dialog adds one titled with the dimiss
		// string, found here by that text.
		Jobs.tap(button(Jobs.form(), home.getString(R.string.dimiss)));
		idle(1000);
		// After a second of looper time, either no form is left or it no longer shows the notice;
		// both count as dismissed.
		assertFalse(Jobs.form() != null && texts(Jobs.form()).contains("Maintenance tonight"));
	}

	@Test
	public void eventIconAndRulesMenuShowHelpPages() throws Exception {
		HomeActivity2 home = newPlayerHome("helpme");
		Jobs.tap(home.findViewById(R.id.v_sk_icon));
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof WebDialog);
		Dialog event = ShadowDialog.getLatestDialog();
		assertEquals(home.getString(R.string.sukien_name), text(event.findViewById(R.id.wap_title)));
		assertTrue(html(event).contains("su kien"));
		// Dismissing the dialog, and the later wait for a different dialog, keep the rules check
		// from reading this same event dialog.
		event.dismiss();

		menu(home, R.string.wap_title_rules);
		waitUntil(() -> ShadowDialog.getLatestDialog() != event && ShadowDialog.getLatestDialog() instanceof WebDialog);
		assertTrue(html(ShadowDialog.getLatestDialog()).contains("dieu khoan"));
	}

	@Test
	public void settingsAreSavedAndTakeEffect() throws Exception {
		final HomeActivity2 home = newPlayerHome("setter");
		menu(home, R.string.game_config);
		// The form opened by the menu entry is the settings form; each checkbox change is saved at
		// once, as the preference reads right after it show.
		View settings = Jobs.form();
		((CheckBox) settings.findViewById(R.id.check_sound)).setChecked(false);
		((CheckBox) settings.findViewById(R.id.check_vibrate)).setChecked(true);
		((CheckBox) settings.findViewById(R.id.v_dark_view)).setChecked(true);
		((CheckBox) settings.findViewById(R.id.v_confirm_turnoff)).setChecked(false);
		// Each default is the opposite of the expected value, so an assert fails if its key was
		// never written.
		SharedPreferences config = home.getSharedPreferences("CONFIG_GAME", 0);
		assertFalse(config.getBoolean("setting.sound", true));
		assertTrue(config.getBoolean("setting.vibrator", false));
		assertFalse(config.getBoolean("setting.turnoff", true));
		// dark view on every live screen at once
		assertEquals(View.VISIBLE, home.findViewById(R.id.dark_view_bg).getVisibility());

		// Settings are closed before the next menu entry; menu then waits past the left menu's
		// one-second guard.
		Jobs.tap(settings.findViewById(R.id.close_button));
		// the comment dialog sends the feedback (109) and the server thanks
		menu(home, R.string.send_comment);
		((EditText) Jobs.form().findViewById(R.id.comment_content)).setText("More tables please");
		Jobs.tap(Jobs.form().findViewById(R.id.btn_ok));
		waitUntil(() -> "Thank you for your comment".equals(ShadowToast.getTextOfLatestToast()));

		// the next screen reads them: dark, and a level-0 notice vibrates
		Jobs.tap(home.findViewById(R.id.v_global_button));
		ListCategoryActivity news = Jobs.next(home, ListCategoryActivity.class);
		assertEquals(View.VISIBLE, news.findViewById(R.id.dark_view_bg).getVisibility());
		final Vibrator vibrator = (Vibrator) news.getSystemService(Context.VIBRATOR_SERVICE);
		// Zero before the notice proves that the 200 ms buzz below comes from the level-0 notice
		// shown on this screen.
		assertEquals(0, shadowOf(vibrator).getMilliseconds());
		server.announce(0, "Tables are filling up", "", null, 0);
		waitUntil(() -> shadowOf(vibrator).getMilliseconds() == 200);
	}

	@Test
	public void tutorialAnchorsShowOnFirstVisitAndNotOnceTurnedOff() throws Exception {
		// Clearing CONFIG_GAME undoes the tutorial switch-off made in startServers, so every
		// setting falls back to its default.
		RuntimeEnvironment.getApplication().getSharedPreferences("CONFIG_GAME", 0).edit().clear().commit();
		RuntimeEnvironment.setQualifiers("+land"); // the tutorial plays only in landscape (GameActivity.showTutorial)
		final HomeActivity2 home = newPlayerHome("pupil");
		waitUntil(() -> Jobs.form() != null && Jobs.form().findViewById(R.id.v_content) != null);
		String first = text(Jobs.form().findViewById(R.id.v_content));
		assertEquals(home.getString(R.string.home_chat), first);
		// next_view moves to the following anchor; the wait demands different text, so it cannot
		// pass on the first anchor.
		Jobs.tap(Jobs.form().findViewById(R.id.next_view));
		waitUntil(() -> Jobs.form() != null && Jobs.form().findViewById(R.id.v_content) != null
				&& !first.equals(text(Jobs.form().findViewById(R.id.v_content))));
		// Seen anchors are stored under the screen's name as a comma-separated list; after two
		// shown anchors it splits into two parts, and the list itself is the failure message.
		String seen = home.getSharedPreferences("tutorial_sharedpref", 0).getString("HomeActivity2", "");
		assertEquals(seen, 2, seen.split(",").length);

		menu(home, R.string.game_config);
		View settings = Jobs.form();
		((CheckBox) settings.findViewById(R.id.v_view_tutorial)).setChecked(false);
		assertFalse(home.getSharedPreferences("CONFIG_GAME", 0).getBoolean("setting.tutorial", true));
		Jobs.tap(settings.findViewById(R.id.close_button));
		// back on home (a resume replays the anchors not seen yet): none shows now
		ReflectionHelpers.callInstanceMethod(home, "onPause");
		ReflectionHelpers.callInstanceMethod(home, "onResume");
		idle(4000);
		assertTrue(Jobs.form() == null || Jobs.form().findViewById(R.id.v_content) == null);
	}

	@Test
	public void pushShowsNotificationThatOpensTheLauncherWithTheMessage() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Bundle push = new Bundle();
		push.putString("message", "Your friends are playing now");
		GoogleCloudMessaging.deliver(app, push);
		idle(100);
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// A message push gives exactly one notification, whose content text is the message.
		assertEquals(1, shadowOf(manager).size());
		Notification shown = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("Your friends are playing now", shadowOf(shown).getContentText());

		// Sending the content intent does what a tap on the notification does: it must start
		// LoginActivity carrying the message as an extra.
		shown.contentIntent.send();
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("Your friends are playing now", opened.getStringExtra("message"));

		// a push without a message shows nothing
		manager.cancelAll();
		GoogleCloudMessaging.deliver(app, new Bundle());
		idle(100);
		assertEquals(0, shadowOf(manager).size());
	}

	@Test
	public void promotionListShowsAfterFirstHomeOpenAndAClickIsMarked() throws Exception {
		// The promotion is added before login, so the list exists when home first opens.
		services.addPromotion(31, "Fishing Fun", "Catch them all", "http://fish.example/");
		HomeActivity2 home = newPlayerHome("promoted");
		// Home opens the promotion list on its first open when the list is not empty.
		AdActivity ad = Jobs.next(home, AdActivity.class);
		ListView list = (ListView) ad.findViewById(R.id.promoList);
		assertEquals(1, list.getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Fishing Fun", text(row.findViewById(R.id.itemTitle)));

		// One click opens the promotion's link, finishes the list screen and reports the click,
		// which the service counts.
		list.performItemClick(row, 0, 0);
		Intent link = shadowOf(ad).getNextStartedActivity();
		assertEquals("http://fish.example/", link.getDataString());
		assertTrue(ad.isFinishing());
		waitUntil(() -> services.getPromoClicks() == 1);
	}

	@Test
	public void emptyPromotionListShowsNothing() throws Exception {
		HomeActivity2 home = newPlayerHome("nopromo");
		// Four seconds of looper time give home the chance to start the promotion list.
		idle(4000);
		Intent next = shadowOf(home).getNextStartedActivity();
		// Any other started screen, or none, passes; only AdActivity fails.
		assertTrue(next == null || !next.getComponent().getClassName().equals(AdActivity.class.getName()));
	}

	/** Opens home's left menu (a second tap counts after 1 s) and picks the entry with that title. */
	private static void menu(Activity home, int title) throws Exception {
		// 1100 ms of looper time is past the left menu's one-second guard, so a tap just after an
		// earlier one is not dropped.
		idle(1100);
		Jobs.tap(home.findViewById(R.id.left_bottom_menu));
		button(Jobs.form(), home.getString(title)).performClick();
	}

	/** The view in root showing exactly that text. */
	private static View button(View root, String label) {
		// Depth-first search: a TextView matches on exact text, otherwise the children are
		// searched in order and the first match wins; the result is null if none matches.
		if (root instanceof TextView && label.equals(text(root)))
			return root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = button(((ViewGroup) root).getChildAt(i), label);
				if (found != null)
					return found;
			}
		return null;
	}

	private static String texts(View root) {
		// A null root, which Jobs.form() may return, gives an empty string, so contains checks
		// fail instead of throwing.
		if (root == null)
			return "";
		// A TextView is a leaf here, buttons included; its text ends with a newline so that texts
		// from neighbouring views stay apart.
		if (root instanceof TextView)
			return text(root) + "\n";
		StringBuilder out = new StringBuilder();
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				out.append(texts(((ViewGroup) root).getChildAt(i)));
		return out.toString();
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	private static String html(Dialog dialog) {
		// The web dialog loads its page with loadDataWithBaseURL, and the shadow keeps the data of
		// the last such call.
		return shadowOf((WebView) dialog.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
	}

	/** Runs the main looper for ms of its time, letting the other threads work meanwhile. */
	private static void idle(int ms) throws Exception {
		// ms / 50 rounds down: idle(1000) runs 20 steps of 50 ms of looper time, and idle(100)
		// runs 2; each step is followed by a real 20 ms sleep so the server threads can answer.
		for (int i = 0; i < ms / 50; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
	}

	private static void waitUntil(Callable<Boolean> done) throws Exception {
		// Delegates to Jobs.waitUntil so the lambdas above stay short.
		Jobs.waitUntil(done);
	}
}
