/*
 * Drives the app through its social screens end to end under Robolectric. Each test logs annalee
 * in to the home screen through Jobs, opens chat, mail, profile or ranking, and checks what the
 * screen shows once the server has replied. Other accounts are Peer connections on the same server
 * port. A test uses them to send commands to the app's player and to await the commands the app
 * sends them. Setup starts a server and adds three accounts before each test; teardown closes the
 * app's sender, every Peer made through peer(), then the server.
 */
package org.brironor.root;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.songbai.online.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.brironor.chat.ChatLogStore;
import org.brironor.command.CommandSender;
import org.brironor.model.MessageData;
import org.brironor.model.PurchaseDetail;
import org.brironor.registry.GameState;
import org.brironor.ui.ChatInputFragment;
import org.brironor.ui.ChatLogFragment;
import org.brironor.ui.FriendListFragment;
import org.brironor.utils.Base64Util;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.Names;
import stub.server.Server;

/**
 * Social jobs from home, against the stand-in server: chat and friends, mail, the own profile,
 * another player's profile and the ranking. Other players are Peers on their own sockets.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialJobTest {
	/**
	 * Started anew for each test in startServer; peer() reads its port, so it must be set before
	 * any Peer is made.
	 */
	private Server server;
	/**
	 * Every Peer made through peer() is kept here so stopServer can close it; JUnit makes a new
	 * instance per test, so the list starts empty each time.
	 */
	private final List<Peer> peers = new ArrayList<Peer>();

	@Before
	public void startServer() throws Exception {
		// a free port, as the last server the app connected to; tutorial bubbles off (they would cover the popups)
		server = Jobs.startServer();
		// commit() writes synchronously, so the flag is already in CONFIG_GAME before the first
		// activity reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences("CONFIG_GAME", 0).edit()
				.putBoolean("setting.tutorial", false).commit();
		// These accounts and passwords are the ones every peer() and Jobs.loginToHome call below
		// relies on; changing one means changing those calls too.
		server.addAccount("annalee", "secret1");
		server.addAccount("bobbie", "secret2");
		server.addAccount("carlos", "secret3");
	}

	@After
	public void stopServer() throws Exception {
		// CommandSender.getInstance() returns one shared sender, so closing it here keeps the next
		// test from starting on this test's connection.
		CommandSender.getInstance().close();
		for (Peer peer : peers)
			peer.close();
		server.stop();
	}

	/**
	 * Bob sends 29 naming annalee before she logs in, so the request is already waiting when her
	 * friend list first loads.
	 */
	@Test
	public void chatWithFriends() throws Exception {
		Peer bob = peer("bobbie", "secret2");
		bob.send(29, 71, "annalee");
		HomeActivity2 home = Jobs.loginToHome("annalee", "secret1");
		Jobs.tap(home.findViewById(R.id.v_chat_button));
		final ChatActivity chat = Jobs.next(home, ChatActivity.class);
		final FriendListFragment friends = (FriendListFragment) chat.tabs.get(0);

		// Friend list (38): bob's request, accepted in its dialog (51).
		waitUntil(() -> friends.findFriendByName("bobbie") != null);
		// Amount 0 is bobbie's pending request; it becomes 1 once accepted, and carlos, asked by
		// annalee, shows 2 until he refuses.
		assertEquals(0, friends.findFriendByName("bobbie").amount);
		ListView list = (ListView) friends.getRootView().findViewById(R.id.list_view_id);
		// Row 0 is bobbie, the only friend listed so far; the click opens the dialog whose
		// ok_button is tapped next.
		list.performItemClick(null, 0, 0);
		Jobs.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok_button));
		waitUntil(() -> friends.findFriendByName("bobbie").amount == 1);
		// Checks that command 51 naming annalee actually reached bob's socket, not only that the
		// list changed.
		bob.await(51, "annalee");

		// Add a friend: carlos is asked (reply 29, then his profile 56); carlos refuses (52).
		View add = chat.pagerAdapter.getItem(chat.pagerAdapter.getCount() - 1).getView();
		((EditText) add.findViewById(R.id.txt_login_username)).setText("carlos");
		// The add page is the pager's last item; its button sends the name typed into
		// txt_login_username.
		Jobs.tap(add.findViewById(R.id.addfriend_button));
		waitUntil(() -> friends.findFriendByName("carlos") != null);
		assertEquals(2, friends.findFriendByName("carlos").amount);
		// Carlos connects only after the request was made, then answers 52; the row disappearing
		// shows the app drops the pending friend on that reply.
		Peer carl = peer("carlos", "secret3");
		carl.send(52, 71, "annalee");
		waitUntil(() -> friends.findFriendByName("carlos") == null);

		// Chat with bob: typing state both ways, a line sent, a line with an emoticon received.
		list.performItemClick(null, 0, 0);
		// Clicking bob's row opens the conversation as tab 2, whose fragment and root view appear
		// later, so both are awaited before use.
		waitUntil(() -> chat.tabs.get(2) != null && chat.tabs.get(2).getRootView() != null);
		final ChatInputFragment talk = (ChatInputFragment) chat.tabs.get(2);
		EditText input = (EditText) talk.getRootView().findViewById(R.id.txt_chat);
		input.setText("hi bob");
		// Setting the text alone, without send, must already produce command 55 to bob with these
		// two attributes.
		bob.await(55, Peer.attr(87, "annalee"), Peer.attr(84, 0));
		Jobs.tap(talk.getRootView().findViewById(R.id.btn_send));
		// The body travels as Base64 of its UTF-8 bytes, so b64 builds the same form to match
		// against.
		bob.await(31, b64("hi bob"));
		waitUntil(() -> talk.getCount() == 1);
		bob.send(55, 68, "annalee", 84, 0);
		final View typing = talk.getRootView().findViewById(R.id.typing_label);
		// Bob's own 55 with attribute 84 at 0 makes the typing label visible on annalee's side.
		waitUntil(() -> typing.getVisibility() == View.VISIBLE);
		bob.send(31, 68, "annalee", 67, b64("hello :D"));
		waitUntil(() -> talk.getCount() == 2);
		ListView lines = (ListView) talk.getRootView().findViewById(R.id.chat_toast_list);
		TextView line = (TextView) lines.getAdapter().getView(1, null, lines).findViewById(R.id.txt_chat_message);
		assertEquals("hello :D", line.getText().toString());
		// The text must stay literally "hello :D" yet carry exactly one ImageSpan, the emoticon
		// drawn over it.
		assertEquals(1, ((Spanned) line.getText()).getSpans(0, line.length(), ImageSpan.class).length);
		// once the line is sent, bob is not told that annalee types again
		List<String> afterSend = bob.received.subList(bob.received.indexOf(bob.await(31, b64("hi bob"))), bob.received.size());
		// afterSend starts at bob's received copy of the sent line, located again by indexOf; no
		// later 55 with attribute 84 at 0 may follow. The failure message is the list itself, so
		// it shows what bob got.
		assertFalse(afterSend.toString(), afterSend.stream().anyMatch(x -> x.contains("name=\"" + Names.EXT[55] + "\"") && x.contains(Peer.attr(84, 0))));

		// The log tab lists bobbie; the chat log is saved when the screen closes and shown when it opens again.
		assertEquals("bobbie", ((ChatLogFragment) chat.tabs.get(1)).getEntries().get(0).from);
		// The file is read right after finish() with no wait, so the save must be complete when
		// finish returns.
		chat.finish();
		String saved = new String(Files.readAllBytes(new File(chat.getFilesDir(), "chat_log.xml").toPath()),
				StandardCharsets.UTF_8);
		// The saved XML keeps the line in Base64, so the search uses b64 of the received text.
		assertTrue(saved, saved.contains(b64("hello :D")));
		// The chat button was tapped once already this test, so tapAgain lets its
		// one-click-a-second lock pass.
		tapAgain(home.findViewById(R.id.v_chat_button));
		ChatActivity again = Jobs.next(home, ChatActivity.class);
		final ChatLogFragment log = (ChatLogFragment) again.tabs.get(1);
		assertEquals("bobbie", log.getEntries().get(0).from);
		// Closing the conversation from its row menu drops the row but keeps the saved lines.
		final ListView logRows = (ListView) log.getRootView().findViewById(R.id.list_view_id);
		// Row views are laid out after the entries exist; getChildAt(0) below needs one, hence the
		// wait on the child count.
		waitUntil(() -> logRows.getChildCount() == 1);
		Jobs.tap(logRows.getChildAt(0).findViewById(R.id.area_control));
		// The menu item is found by its visible text, using the same string resource the app
		// shows.
		Jobs.tap(withText(Jobs.form(), again.getString(R.string.close_chat_window)));
		waitUntil(() -> log.getEntries().isEmpty());
		// Read straight from ChatLogStore to prove bobbie's lines survive while the row is gone.
		assertFalse(ChatLogStore.getInstance().getMessages("bobbie").isEmpty());
	}

	/**
	 * Two mails from bob are queued before login, and a second annalee connection sends 51 for
	 * bobbie and awaits it, so bobbie is a friend when the picker opens later.
	 */
	@Test
	public void mailInboxReadWriteAndDelete() throws Exception {
		Peer bob = peer("bobbie", "secret2");
		bob.send(29, 71, "annalee");
		// Title and body go Base64-encoded as attributes 93 and 30; the app decodes them, so
		// "Hello" later reads back as the notice.
		bob.send(44, 71, "annalee", 84, 0, 93, b64("Hello"), 30, b64("See you at the table :)"));
		bob.send(44, 71, "annalee", 84, 0, 93, b64("Cheap chips"), 30, b64("Buy now"));
		Peer elsewhere = peer("annalee", "secret1");
		elsewhere.send(51, 71, "bobbie");
		elsewhere.await(51);
		HomeActivity2 home = Jobs.loginToHome("annalee", "secret1");
		Jobs.tap(home.findViewById(R.id.v_email_button));
		final MailTabFragment mail = Jobs.next(home, MailTabFragment.class);

		// Inbox (41), newest first; reading one (82 → 42) shows it and marks it read.
		final ListView inbox = (ListView) mail.pages.get(-1).getRootView().findViewById(R.id.list_view_id);
		// pages.get(-1) is the inbox; newest first puts "Hello", sent first, at position 1.
		waitUntil(() -> inbox.getAdapter().getCount() == 2);
		final MessageData hello = (MessageData) inbox.getAdapter().getItem(1);
		assertEquals("bobbie", hello.sessionId);
		assertEquals("Hello", hello.notice);
		assertFalse(hello.isPrivate);
		inbox.performItemClick(null, 1, 1);
		waitUntil(() -> Jobs.form() != null && Jobs.form().findViewById(R.id.content_email) != null);
		assertEquals("See you at the table :)", text(Jobs.form(), R.id.content_email));
		// The same MessageData object read before the click now reads true, so opening the mail
		// updates the adapter's item in place.
		assertTrue(hello.isPrivate);
		// Delete from the open mail (43).
		Jobs.tap(Jobs.form().findViewById(R.id.delete_email));
		waitUntil(() -> inbox.getAdapter().getCount() == 1);
		// Report the other as spam from its row menu (108 → 43).
		Jobs.tap(inbox.getChildAt(0).findViewById(R.id.email_item_control));
		Jobs.tap(withText(Jobs.form(), mail.getString(R.string.email_report)));
		// The report asks for confirmation; the row goes only after this ok.
		Jobs.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok_button));
		waitUntil(() -> inbox.getAdapter().getCount() == 0);

		// Write: an empty body and an unknown user are refused; a friend from the picker (106) gets it.
		((ViewPager) mail.findViewById(R.id.pager)).setCurrentItem(2);
		final View compose = mail.pages.get(2).getView();
		Jobs.tap(compose.findViewById(R.id.send_email));
		// Checked at once with no wait, so the empty-body refusal happens in the app without a
		// server round trip.
		assertEquals(mail.getString(R.string.email_content_not_empty), ShadowToast.getTextOfLatestToast());
		((EditText) compose.findViewById(R.id.input_email_to)).setText("nobody99");
		((EditText) compose.findViewById(R.id.input_email_title)).setText("Tonight");
		((EditText) compose.findViewById(R.id.input_email_content)).setText("Poker at nine :)");
		// send_email was just tapped, so tapAgain waits out its lock; the unknown name is refused
		// with a toast naming it.
		tapAgain(compose.findViewById(R.id.send_email));
		waitUntil(() -> "No user named nobody99".equals(ShadowToast.getTextOfLatestToast()));
		Jobs.tap(compose.findViewById(R.id.friend_button));
		// The picker is a dialog fragment whose list fills from reply 106; one row, since bobbie
		// is the only friend.
		waitUntil(() -> mail.friendDialog != null && mail.friendDialog.getView() != null
				&& ((ListView) mail.friendDialog.getView().findViewById(R.id.list_view_id)).getCount() == 1);
		((ListView) mail.friendDialog.getView().findViewById(R.id.list_view_id)).performItemClick(null, 0, 0);
		assertEquals("bobbie", text(compose, R.id.input_email_to));
		tapAgain(compose.findViewById(R.id.send_email));
		waitUntil(() -> "Mail sent to bobbie".equals(ShadowToast.getTextOfLatestToast()));
		// The mail goes only to the server; bob asks for his list with 41 and these attributes,
		// then await checks the Base64 title and body in the reply.
		bob.send(41, 84, -1, 94, 0, 95, 10);
		bob.await(41, b64("Tonight"), b64("Poker at nine :)"));

		// Outbox (41, list 0).
		((ViewPager) mail.findViewById(R.id.pager)).setCurrentItem(1);
		// Pager item 1 shows pages.get(0), the outbox: the pager index and the pages key differ.
		final ListView outbox = (ListView) mail.pages.get(0).getRootView().findViewById(R.id.list_view_id);
		waitUntil(() -> outbox.getAdapter().getCount() == 1);
		assertEquals("bobbie", ((MessageData) outbox.getAdapter().getItem(0)).sessionId);
	}

	@Test
	public void ownProfileEditAvatarAndPassword() throws Exception {
		// On another device, the player bought an avatar in the shop.
		Peer elsewhere = peer("annalee", "secret1");
		// The other connection sends 80 with attribute 81 set to "1" and waits for 111, so annalee
		// owns avatar "1" before the profile opens.
		elsewhere.send(80, 81, "1");
		elsewhere.await(111);
		HomeActivity2 home = Jobs.loginToHome("annalee", "secret1");
		Jobs.tap(home.findViewById(R.id.profile_info_frame));
		final ProfileActivity profile = Jobs.next(home, ProfileActivity.class);

		// Shows the profile (56).
		waitUntil(() -> "annalee".equals(text(profile.getWindow().getDecorView(), R.id.username)));

		// Edit and save (62); the page asks for the profile again and shows the saved name.
		Jobs.tap(profile.findViewById(R.id.edit_info));
		((EditText) profile.findViewById(R.id.edit_input_uname)).setText("Anna Lee");
		((EditText) profile.findViewById(R.id.edit_input_phone)).setText("0901234567");
		Jobs.tap(profile.findViewById(R.id.edit_compleate));
		// txt_fullname carries a prefix, hence endsWith; it only changes once the page has asked
		// for the profile again after saving.
		waitUntil(() -> text(profile.getWindow().getDecorView(), R.id.txt_fullname).endsWith("Anna Lee"));
		assertEquals(View.VISIBLE, profile.findViewById(R.id.view_info_layout).getVisibility());
		assertTrue(text(profile.getWindow().getDecorView(), R.id.txt_phone).endsWith("0901234567"));

		// Change the avatar to the one owned (63).
		profile.findViewById(R.id.avatar_frame).performClick();
		waitUntil(() -> profile.getSupportFragmentManager().findFragmentByTag("avatar") != null
				&& profile.getSupportFragmentManager().findFragmentByTag("avatar").getView() != null);
		profile.getSupportFragmentManager().findFragmentByTag("avatar").getView()
				.findViewById(R.id.fragment_listavatar_container1).performClick();
		waitUntil(() -> "Avatar changed".equals(ShadowToast.getTextOfLatestToast()));
		// After the change GameState.currentScreen holds "1", the same id bought on the other
		// connection.
		assertEquals("1", GameState.currentScreen);

		// Change the password (75): the new one logs in.
		Jobs.tap(profile.findViewById(R.id.change_password));
		View form = Jobs.form();
		((EditText) form.findViewById(R.id.edit_old_password)).setText("secret1");
		((EditText) form.findViewById(R.id.edit_new_password)).setText("secret9");
		((EditText) form.findViewById(R.id.edit_confirm_password)).setText("secret9");
		Jobs.tap(form.findViewById(R.id.btn_ok));
		waitUntil(() -> "Password changed".equals(ShadowToast.getTextOfLatestToast()));
		// A fresh Peer logs in with secret9; its reply 32 must carry attribute 1 at 0.
		assertTrue(peer("annalee", "secret9").await(32).contains(Peer.attr(1, 0)));
	}

	@Test
	public void rankingVipRichestAndPerGame() throws Exception {
		// openRanking first gives bobbie 50000, which puts bobbie at the top of the richest tab.
		RankingActivity ranking = openRanking();
		// VIP (120) on open, richest (67) and one game's (66) as their tabs are chosen.
		waitUntil(() -> rows(ranking, 0).getCount() == 20);
		((ViewPager) ranking.findViewById(R.id.pager)).setCurrentItem(1);
		// Each tab's list is only fetched when its pager item is chosen, so every count is awaited
		// per tab.
		waitUntil(() -> rows(ranking, 1).getCount() == 20);
		PurchaseDetail first = (PurchaseDetail) rows(ranking, 1).getItemAtPosition(0);
		assertEquals("bobbie", first.label);
		assertEquals("150000", first.tag);
		// Rows 1 to 19 must each hold at most bobbie's 150000, so the list is sorted with the
		// richest first.
		for (int i = 1; i < 20; i++)
			assertTrue(Long.parseLong(((PurchaseDetail) rows(ranking, 1).getItemAtPosition(i)).tag) <= 150000);
		((ViewPager) ranking.findViewById(R.id.pager)).setCurrentItem(2);
		waitUntil(() -> rows(ranking, 2).getCount() == 20);
		// a row's menu: "view info" opens that player's profile
		waitUntil(() -> rows(ranking, 1).getChildCount() > 0);
		Jobs.tap(rows(ranking, 1).getChildAt(0).findViewById(R.id.area_control));
		Jobs.tap(withText(Jobs.form(), ranking.getString(R.string.view_info)));
		// Jobs.next returns the AchieveActivity started from the ranking; its username_key extra
		// names the player shown.
		assertEquals("bobbie", Jobs.next(ranking, AchieveActivity.class).getIntent().getStringExtra("username_key"));
	}

	@Test
	public void otherPlayersProfileAchievementsAndMail() throws Exception {
		Peer bob = peer("bobbie", "secret2");
		RankingActivity ranking = openRanking();
		((ViewPager) ranking.findViewById(R.id.pager)).setCurrentItem(1);
		waitUntil(() -> rows(ranking, 1).getCount() == 20 && rows(ranking, 1).getChildCount() > 0);
		// A plain click on the top richest row, unlike the row menu in the ranking test, opens
		// bobbie's AchieveActivity directly.
		rows(ranking, 1).performItemClick(rows(ranking, 1).getChildAt(0), 0, 0);
		final AchieveActivity achieve = Jobs.next(ranking, AchieveActivity.class);

		// Profile (56), achievements per game (68) on the second tab, mail to them on the third.
		waitUntil(() -> "bobbie".equals(text(achieve.getWindow().getDecorView(), R.id.username)));
		ViewPager pager = (ViewPager) achieve.findViewById(R.id.pager);
		pager.setCurrentItem(1);
		// The second tab's page view appears only once the tab is chosen; its 12 rows come from
		// reply 68.
		waitUntil(() -> achieve.adapter.getItem(1).getView() != null
				&& ((ListView) achieve.adapter.getItem(1).getView().findViewById(R.id.list_view_id)).getCount() == 12);
		pager.setCurrentItem(2);
		View compose = achieve.adapter.getItem(2).getView();
		assertEquals("bobbie", text(compose, R.id.input_email_to));
		// The compose page here comes filled with bobbie and hides the friend picker that the mail
		// screen shows.
		assertEquals(View.GONE, compose.findViewById(R.id.friend_button).getVisibility());
		((EditText) compose.findViewById(R.id.input_email_content)).setText("Good game");
		Jobs.tap(compose.findViewById(R.id.send_email));
		waitUntil(() -> "Mail sent to bobbie".equals(ShadowToast.getTextOfLatestToast()));
		bob.send(41, 84, -1, 94, 0, 95, 10);
		bob.await(41, b64("Good game"));
	}

	/** Home → TOP, once the player's other device has given bobbie 50000 (the richest now). */
	private RankingActivity openRanking() throws Exception {
		// The transfer is awaited before login, so the ranking the app fetches already includes
		// it.
		Peer elsewhere = peer("annalee", "secret1");
		elsewhere.send(128, 90, 50000, 71, "bobbie");
		elsewhere.await(128);
		HomeActivity2 home = Jobs.loginToHome("annalee", "secret1");
		Jobs.tap(home.findViewById(R.id.victory_button));
		return Jobs.next(home, RankingActivity.class);
	}

	/** The rows of the ranking tab at this pager position. */
	private static ListView rows(RankingActivity ranking, int position) {
		View page = ranking.adapter.getItem(position).getView();
		// While the tab's page has no view yet, this returns an empty detached ListView, so
		// waitUntil conditions read a count of 0 instead of failing on null.
		return page == null ? new ListView(ranking) : (ListView) page.findViewById(R.id.list_view_id);
	}

	/** Another player, on its own socket, logged in. */
	private Peer peer(String user, String password) throws Exception {
		Peer peer = new Peer(server.getPort(), user, password);
		// Added to peers before returning, so stopServer closes it even when the test fails later.
		peers.add(peer);
		return peer;
	}

	/** A button bound by ClickAnimator takes one click a second. */
	private static void tapAgain(View view) {
		// Moving the main looper's clock forward one second lets the one-click-a-second lock
		// expire before the tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Jobs.tap(view);
	}

	private static String b64(String text) {
		// Encodes the UTF-8 bytes with the app's own Base64Util, the form in which text travels
		// and is saved, so comparisons match byte for byte.
		return Base64Util.encode(text.getBytes(StandardCharsets.UTF_8));
	}

	private static String text(View root, int id) {
		// Casts without a check: id must name a TextView under root.
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The view under root showing exactly this text. */
	private static View withText(View root, String text) {
		// Depth-first, the view itself before its children; the first match in child order wins.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
			return root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = withText(((ViewGroup) root).getChildAt(i), text);
				if (found != null)
					return found;
			}
		// No view under root shows exactly this text; the caller's tap then gets null.
		return null;
	}

	private static void waitUntil(Callable<Boolean> done) throws Exception {
		// Keeps the lambdas in the tests short; the polling itself lives in Jobs.
		Jobs.waitUntil(done);
	}
}
