package org.brironor.root;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.songbai.online.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.brironor.base.GameActivity;
import org.brironor.base.GameScreen;
import org.brironor.data.ExtNames;
import org.brironor.handler.card.CardFilter;
import org.brironor.model.Version;
import org.brironor.registry.GameState;
import org.brironor.utils.model.KeyedValue;
import org.brironor.widget.CardView;
import org.brironor.widget.GaugeBar;
import org.brironor.widget.ItemMenu;
import org.brironor.widget.SitGroup;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;

import stub.server.Server;

/**
 * A hand of each card game through its screen against the stand-in server: join a table with two
 * server seats, ready, the dealt cards shown from the game's card data, the turn's menu and its
 * buttons, the others' moves, the result with the money moved, and leaving.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameJobTest {
	// Each game runs in a test class of its own (and so a JVM of its own): after a finished hand the
	// next join in the same JVM was seen to land on the login screen.
	private Server server;

	@Before
	public void startServer() throws Exception {
		// the menu-hint pointer's endless animation chain would keep idleFor from returning
		ShadowChoreographer.setPaused(true);
		server = Server.start(0);
		server.botDelay = 50;
		server.addAccount("gamer", "secret1");
		RuntimeEnvironment.getApplication().getSharedPreferences("vn.gviet.apps.ionline", Context.MODE_PRIVATE)
				.edit().putString("IP_CONNECTED", server.getAddress()).commit();
	}

	@After
	public void stopServer() throws Exception {
		// no session: a screen still open does not reconnect to the next test's server
		GameState.session = null;
		Jobs.stop(server);
		// the closed connection's report is handled here, not by the next test's screens
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	void tlmnHandIsPlayedToTheResultAndLeft() throws Exception {
		playSheddingHand(0, TlmnScreen.class, 13);
	}

	void xamHandIsPlayedToTheResultAndLeft() throws Exception {
		playSheddingHand(2, XamScreen2.class, 10);
	}

	void demLaHandIsPlayedToTheResultAndLeft() throws Exception {
		playSheddingHand(7, TLDemLa.class, 13);
	}

	/**
	 * A Tiến lên hand: on each turn the lowest single the turn's check allows is selected and
	 * played, else the turn is passed (confirmed); the others' plays land on the table.
	 */
	private void playSheddingHand(int game, Class<? extends TlmnScreen> type, int dealt) throws Exception {
		final TlmnScreen table = join(game, type);
		final SitGroup me = table.getCardHelper().getSitGroup();
		// the centre bar, never started in a turn game, draws
		table.findViewById(R.id.center_progress).findViewById(R.id.progress)
				.draw(new Canvas(Bitmap.createBitmap(200, 12, Bitmap.Config.ARGB_8888)));
		assertHandShown(table, me, dealt);
		boolean othersShown = false;
		while (!settled(table)) {
			await(table, new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return settled(table) || slot(table, 6) != null;
				}
			});
			if (settled(table))
				break;
			othersShown |= me.getPendingQueue().getConfig().getValues() != null && shownCards(table) > me.seats.size();
			final int held = me.seats.size();
			CardView card = playable(me);
			if (card != null) {
				touch(card);
				Jobs.tap(slot(table, 6));
				assertEquals(held - 1, me.seats.size());
			} else {
				Jobs.tap(slot(table, 7));
				Jobs.tap(Jobs.form().findViewById(R.id.ok_button));
			}
			await(table, new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return settled(table) || slot(table, 6) == null;
				}
			});
		}
		assertTrue(othersShown);
		leave(table);
	}

	/** A Mậu binh hand: the thirteen cards dealt, arranged as they lie (arrange sends their order), compared. */
	void maubinhHandIsArrangedToTheResultAndLeft() throws Exception {
		final MaubinhFragment table = join(3, MaubinhFragment.class);
		final SitGroup me = table.getCardHelper().getSitGroup();
		assertHandShown(table, me, 13);
		await(table, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return slot(table, 20) != null;
			}
		});
		Jobs.tap(slot(table, 20));
		// handled (the order sent as a41): the menu goes
		assertNull(slot(table, 20));
		await(table, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return settled(table);
			}
		});
		// the arrangement, answered under its turn's name, ended the turn's countdown
		assertFalse(table.findViewById(R.id.center_progress).isShown());
		leave(table);
	}

	/**
	 * A Xóc đĩa round: the coin ring shown with the betting time; the largest coin put on "even"
	 * and "odd" in turn until the screen refuses one past the seat's money with its toast; the bets
	 * sent after the screen's delay take their chips from the seat; the coins shown and the bets
	 * settled by the screen from the result, as the stand-in moved the money.
	 */
	void xocDiaRoundIsBetToTheResultAndLeft() throws Exception {
		final XocDiaScreen table = join(12, XocDiaScreen.class);
		final SitGroup me = table.getCardHelper().getSitGroup();
		View[] areas = { table.findViewById(R.id.cuachan), table.findViewById(R.id.cuale) };
		final TextView coin = (TextView) table.findViewById(R.id.coin4);
		await(table, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return coin.isShown() && table.findViewById(R.id.center_progress).isShown();
			}
		});
		final long before = me.seatState.getJoinedAt(), value = Long.parseLong(coin.getText().toString().replace("K", "000"));
		final long[] staked = new long[2];
		Jobs.tap(coin);
		// a bet taken back by the one slot (RESET): the chips come back and the bets go on
		Jobs.tap(areas[0]);
		await(table, () -> me.seatState.getJoinedAt() == before - value);
		Jobs.tap(slot(table, 136));
		await(table, () -> me.seatState.getJoinedAt() == before && slot(table, 136) != null);
		int toasts = ShadowToast.shownToastCount(), i = 0;
		for (; i < 100 && ShadowToast.shownToastCount() == toasts; i++) {
			Jobs.tap(areas[i % 2]);
			staked[i % 2] += value;
		}
		staked[(i - 1) % 2] -= value;
		assertEquals(table.getString(R.string.xocdia_out_money), ShadowToast.getTextOfLatestToast());
		await(table, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return me.seatState.getJoinedAt() == before - staked[0] - staked[1];
			}
		});
		await(table, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return settled(table);
			}
		});
		// the coins shown in the history, the winning area lit
		assertTrue(table.findViewById(R.id.history).isShown());
		int won = areas[0].findViewById(R.id.effect).isShown() ? 0 : 1;
		assertTrue(areas[won].findViewById(R.id.effect).isShown());
		assertEquals(before + staked[won] - staked[1 - won], me.seatState.getJoinedAt());
		// the next round's ready menu and the two others marked ready (0) again: each still seated once
		await(table, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				int ready = 0;
				for (int i = 0; i < table.getCardHelper().getSlots().size(); i++)
					ready += table.getCardHelper().getSlots().valueAt(i).seatState.getStatus() == 1 ? 1 : 0;
				return slot(table, 0) != null && ready == 2;
			}
		});
		assertEquals(3, seated(table));
		leave(table);
	}

	/**
	 * A Phỏm hand: on each turn a card is drawn, then one of the hand (never a taken one) is
	 * discarded through the discard button, which refuses with its toast while no card is chosen.
	 * The first time, the last discard is asked for instead, which the stand-in gives only into a set
	 * with two cards of the hand, else refuses and the turn stays.
	 */
	void phomHandIsPlayedToTheResultAndLeft() throws Exception {
		final HolaRoom table = join(1, HolaRoom.class);
		final SitGroup me = table.getCardHelper().getSitGroup();
		assertHandShown(table, me, 9);
		boolean asked = false;
		while (true) {
			await(table, new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return settled(table) || slot(table, 19) != null && me.seats.size() == 9
							|| slot(table, 6) != null && me.seats.size() == 10;
				}
			});
			if (settled(table))
				break;
			if (slot(table, 6) != null) {
				int toasts = ShadowToast.shownToastCount();
				Jobs.tap(slot(table, 6));
				assertEquals(toasts + 1, ShadowToast.shownToastCount());
				assertEquals(table.getString(R.string.msg_must_chose_one_card), ShadowToast.getTextOfLatestToast());
				CardView pick = null;
				for (CardView card : me.seats)
					pick = ((Version) card.getTag()).getBuild() == 1 ? pick : card;
				touch(pick);
				Jobs.tap(slot(table, 6));
				assertEquals(9, me.seats.size());
			} else if (!asked) {
				asked = true;
				int rank = lastDiscard(table, me).getCardValue() / 4, same = 0;
				for (CardView card : me.seats)
					same += card.getCardValue() / 4 == rank ? 1 : 0;
				Jobs.tap(slot(table, 23));
				Jobs.tap(Jobs.form().findViewById(R.id.ok_button));
				// taken, or refused and the turn asked again
				await(table, new Callable<Boolean>() {
					@Override
					public Boolean call() {
						return me.seats.size() == 10 || table.getHintById(23) != null;
					}
				});
				assertEquals(same >= 2 ? 10 : 9, me.seats.size());
			} else
				Jobs.tap(slot(table, 19));
		}
		assertTrue(asked);
		leave(table);
	}

	/** The last card discarded: the last of the discards of the seat that played before this one. */
	private static CardView lastDiscard(GameScreen table, SitGroup me) {
		for (int k = 1;; k++) {
			SitGroup seat = table.getCardHelper().getSlot((me.seatState.getSeat() + 4 - k) % 4);
			if (seat != null && seat.seatState.getDisplayName() != null && !seat.seatState.getDisplayName().isEmpty())
				return seat.reservedSeats.get(seat.reservedSeats.size() - 1);
		}
	}

	/** A Xì dách hand: two cards dealt, one drawn through the draw button, then stand if still asked. */
	void xiDachHandIsDrawnToTheResultAndLeft() throws Exception {
		final XiDzachScreen2 table = join(5, XiDzachScreen2.class);
		final SitGroup me = table.getCardHelper().getSitGroup();
		assertHandShown(table, me, 2);
		await(table, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return slot(table, 19) != null;
			}
		});
		final String asked = table.getHintById(19);
		Jobs.tap(slot(table, 19));
		assertHandShown(table, me, 3);
		// the turn asked again (a new request id), or over: bust, 21, or the dealer done
		await(table, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return settled(table) || !asked.equals(table.getHintById(19));
			}
		});
		if (!settled(table))
			Jobs.tap(slot(table, 7));
		await(table, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return settled(table);
			}
		});
		leave(table);
	}

	/** A Bài cào hand: three cards dealt, turned up through the reveal button (a card a tap), compared. */
	void baiCaoHandIsRevealedToTheResultAndLeft() throws Exception {
		final BaiCaoScreen2 table = join(6, BaiCaoScreen2.class);
		final SitGroup me = table.getCardHelper().getSitGroup();
		assertHandShown(table, me, 3);
		await(table, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return slot(table, 21) != null;
			}
		});
		// the tap turning the last card sends the reveal and clears the menu
		for (int i = 0; i < 3 && slot(table, 21) != null; i++)
			Jobs.tap(slot(table, 21));
		assertNull(slot(table, 21));
		for (CardView card : me.seats)
			assertTrue(card.isLocked());
		await(table, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return settled(table);
			}
		});
		leave(table);
	}

	// ---- the way through ----

	/** Logs in, joins table 3 of the game's first room (two server seats) and waits for the seats. */
	private <T extends GameScreen> T join(int game, Class<T> type) throws Exception {
		return join(game, type, 2, 3);
	}

	/** Logs in, joins the table of the game's first room and waits for the players seated there. */
	private <T extends GameScreen> T join(int game, Class<T> type, int tableNo, final int players) throws Exception {
		HomeActivity2 home = Jobs.loginToHome("gamer", "secret1");
		// the resource load (card images, then the card data of every game) has finished
		Jobs.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return GameState.cardCache.size() == 12 && GameState.cardCache.get(11).size() > 0;
			}
		});
		GameActivity.sendTableRequest(game, 0, 0, 0, 0, tableNo);
		final T table = Jobs.next(home, type);
		await(table, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return table.getCardHelper().getSitGroup() != null && seated(table) == players && slot(table, 0) != null;
			}
		});
		assertEquals("Ready", slot(table, 0).getText().toString()); // the button's word, from the menu's icon field
		assertTrue(slot(table, 0).getBackground() != null); // on the plain button shape
		Jobs.tap(slot(table, 0));
		return table;
	}

	private static int seated(GameScreen table) {
		int n = 0;
		for (int i = 0; i < table.getCardHelper().getSlots().size(); i++) {
			SitGroup seat = table.getCardHelper().getSlots().valueAt(i);
			n += seat.seatState.getDisplayName() != null && !seat.seatState.getDisplayName().isEmpty() ? 1 : 0;
		}
		return n;
	}

	private static void assertHandShown(GameScreen table, final SitGroup me, final int count) throws Exception {
		await(table, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return me.seats.size() == count;
			}
		});
		for (CardView card : me.seats) {
			String image = GameState.cardCache.get(table.getCardHelper().gameType).get(card.getCardValue()).getName();
			assertSame(GameState.imageCache.get(image),
					((BitmapDrawable) ((ImageView) card.getChildAt(0)).getDrawable()).getBitmap());
			assertTrue(card.isShown());
		}
	}

	/**
	 * The hand's money has moved: the seats' chips changed by the transfers (ext 14; Xóc đĩa's screen
	 * settles the bets itself) and still add up to what the seated players brought.
	 */
	private static boolean settled(GameScreen table) {
		long sum = 0;
		boolean moved = false;
		for (int i = 0; i < table.getCardHelper().getSlots().size(); i++) {
			SitGroup seat = table.getCardHelper().getSlots().valueAt(i);
			if (seat.seatState.getDisplayName() != null && !seat.seatState.getDisplayName().isEmpty()) {
				sum += seat.seatState.getJoinedAt();
				moved |= seat.seatState.getJoinedAt() != 100000;
			}
		}
		return moved && sum == 100000 * seated(table);
	}

	/** Card views shown in the game layout (the hand, the table, the others' cards). */
	private static int shownCards(GameScreen table) {
		int n = 0;
		ViewGroup layout = table.getGameLayout();
		for (int i = 0; i < layout.getChildCount(); i++)
			n += layout.getChildAt(i) instanceof CardView && layout.getChildAt(i).isShown() ? 1 : 0;
		return n;
	}

	/** The lowest card of the hand a single may be played with this turn, or null. */
	private static CardView playable(SitGroup me) {
		CardFilter filter = me.getPendingQueue().getConfig();
		if (filter == null || filter.getRanges() == null || filter.getValues() != null && filter.getValues().length != 1)
			return null;
		int min = filter.getRanges()[0].getMin();
		CardView best = null;
		for (CardView card : me.seats)
			if (card.getCardValue() >= min && (best == null || card.getCardValue() < best.getCardValue()))
				best = card;
		return best;
	}

	private static void touch(View card) {
		long now = SystemClock.uptimeMillis();
		card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	private static void leave(final GameScreen table) throws Exception {
		table.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		await(table, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return table.isFinishing() || ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
						&& ShadowDialog.getLatestDialog().findViewById(R.id.ok_button) != null;
			}
		});
		if (!table.isFinishing()) // still seated in the hand: the exit is confirmed
			Jobs.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok_button));
		await(table, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return table.isFinishing();
			}
		});
	}

	/** The shown menu slot sending the given command, or null. */
	private static ItemMenu slot(GameScreen table, int ext) {
		for (ItemMenu item : table.bottomMenu.getMenuItems())
			if (item.isShown() && item.isActive() && ExtNames.getInstance().getName(ext).equals(item.getCommand()))
				return item;
		return null;
	}

	private static void await(final GameScreen table, final Callable<Boolean> done) throws Exception {
		Jobs.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				Jobs.endAnimations(table.getWindow().getDecorView());
				return done.call();
			}
		});
	}

	// ---- the betting games and Ba cây: cards in the seats' card places (PokerLayout) ----

	void pokerHandIsBetToTheResultAndLeft() throws Exception {
		PokerScreen2 table = join(9, PokerScreen2.class);
		SitGroup me = table.getCardHelper().getSitGroup();
		assertPlacesShown(table, me, 2);
		// the own cards lean by their places' angles, kept on the cards and not doubled on the views
		List<Float> tilts = new ArrayList<Float>();
		for (CardView card : faceUp(me)) {
			assertEquals(0f, card.getRotation(), 0f);
			tilts.add(card.getCardRotation());
		}
		assertTrue(tilts.toString(), tilts.contains(-1f) && tilts.contains(15f));
		callToTheEnd(table);
		// the shared cards (flop, turn, river) shown on the table's row
		assertFaces(table, sharedRow(table), 5);
		leave(table);
	}

	void liengHandIsBetToTheResultAndLeft() throws Exception {
		leave(playBettingHand(8, TipPopup.class, 3));
	}

	/**
	 * Liêng at an empty table (table 1): the player sits first, at slot key 0 (the host, whose card
	 * places deal with no rotation), a server seat joins; the hand to its result.
	 */
	void liengHandFromTheFirstSeatIsBetToTheResultAndLeft() throws Exception {
		PokerScreen2 table = join(8, TipPopup.class, 0, 2);
		SitGroup me = table.getCardHelper().getSitGroup();
		assertEquals(0, me.seatState.getSeat());
		assertPlacesShown(table, me, 3);
		callToTheEnd(table);
		leave(table);
	}

	/**
	 * A Xì tố hand raised once on the gauge: Raise opens it at the least raise the turn allows,
	 * an amount picked moves it there, Raise again bets it; then each turn called to the result.
	 */
	void xiToHandIsRaisedOnTheGaugeToTheResultAndLeft() throws Exception {
		final PokerScreen2 table = join(4, HoldemScreen.class);
		final SitGroup me = table.getCardHelper().getSitGroup();
		assertPlacesShown(table, me, 2);
		await(table, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return slot(table, 57) != null;
			}
		});
		GaugeBar gauge = (GaugeBar) table.findViewById(R.id.gaugebar);
		Jobs.tap(slot(table, 57));
		assertTrue(gauge.isShowing());
		List<View> picks = new ArrayList<View>();
		withTag(gauge, KeyedValue.class, picks);
		assertEquals(((KeyedValue) picks.get(0).getTag()).code, gauge.getValue());
		Jobs.tap(picks.get(1));
		assertEquals(((KeyedValue) picks.get(1).getTag()).code, gauge.getValue());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100)); // one tap a second
		Jobs.tap(slot(table, 57));
		assertTrue(!gauge.isShowing());
		await(table, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shows(me.sitView, "Raise ");
			}
		});
		callToTheEnd(table);
		leave(table);
	}

	/** A betting hand: the dealt cards shown in the own card places, then each turn called until the result. */
	private PokerScreen2 playBettingHand(int game, Class<? extends PokerScreen2> type, int dealt) throws Exception {
		final PokerScreen2 table = join(game, type);
		final SitGroup me = table.getCardHelper().getSitGroup();
		assertPlacesShown(table, me, dealt);
		callToTheEnd(table);
		return table;
	}

	/** Each turn called (the own menu's Call) until the hand's money has moved. */
	private void callToTheEnd(final PokerScreen2 table) throws Exception {
		final SitGroup me = table.getCardHelper().getSitGroup();
		while (!settled(table)) {
			await(table, new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return settled(table) || slot(table, 26) != null;
				}
			});
			if (settled(table))
				break;
			Jobs.tap(slot(table, 26));
			// the call reached the table: the own seat shows it
			await(table, new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return settled(table)
							|| slot(table, 26) == null && (shows(me.sitView, "Call ") || shows(me.sitView, "Check"));
				}
			});
		}
	}

	/**
	 * A Ba cây hand: the three cards dealt face down; each Reveal turns the next one, the third
	 * sends the reveal (the menu goes); then the result.
	 */
	void baCayHandIsRevealedToTheResultAndLeft() throws Exception {
		final PokerScreen2 table = join(11, ChickenTenScreen.class);
		final SitGroup me = table.getCardHelper().getSitGroup();
		await(table, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return placed(me).size() == 3 && slot(table, 21) != null;
			}
		});
		assertEquals(0, faceUp(me).size());
		for (int turned = 1; turned <= 3; turned++) {
			Jobs.tap(slot(table, 21));
			assertPlacesShown(table, me, turned);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100)); // one tap a second
		}
		await(table, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return slot(table, 21) == null;
			}
		});
		long sent = System.currentTimeMillis();
		await(table, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return settled(table);
			}
		});
		// the result answers the reveal, long before the table's reveal time (20 s) runs out
		assertTrue(System.currentTimeMillis() - sent < 10000);
		leave(table);
	}

	/** Whether a text view under root shows text starting with the prefix, in any case. */
	private static boolean shows(View root, String prefix) {
		if (root instanceof TextView && root.isShown()
				&& ((TextView) root).getText().toString().regionMatches(true, 0, prefix, 0, prefix.length()))
			return true;
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++)
			if (shows(((ViewGroup) root).getChildAt(i), prefix))
				return true;
		return false;
	}

	/** The views under root tagged with a value of the type, in order. */
	private static void withTag(View root, Class<?> type, List<View> out) {
		if (type.isInstance(root.getTag()))
			out.add(root);
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++)
			withTag(((ViewGroup) root).getChildAt(i), type, out);
	}

	/** The seat's card places show count cards face up, each its card's image. */
	private static void assertPlacesShown(GameScreen table, final SitGroup me, final int count) throws Exception {
		await(table, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return faceUp(me).size() == count;
			}
		});
		assertFaces(table, faceUp(me), count);
	}

	/** The cards are count, each shown with its card's image. */
	private static void assertFaces(GameScreen table, List<CardView> cards, int count) {
		assertEquals(count, cards.size());
		for (CardView card : cards) {
			String image = GameState.cardCache.get(table.getCardHelper().gameType).get(card.getCardValue()).getName();
			assertSame(GameState.imageCache.get(image),
					((BitmapDrawable) ((ImageView) card.getChildAt(0)).getDrawable()).getBitmap());
			assertTrue(card.isShown() && card.getChildAt(0).isShown());
		}
	}

	/** The cards shown on the table's row (PokerLayout's shared cards): shown in the layout, in no seat's places. */
	private static List<CardView> sharedRow(GameScreen table) {
		List<CardView> out = new ArrayList<CardView>();
		ViewGroup layout = table.getGameLayout();
		for (int i = 0; i < layout.getChildCount(); i++)
			if (layout.getChildAt(i) instanceof CardView && layout.getChildAt(i).isShown())
				out.add((CardView) layout.getChildAt(i));
		for (int i = 0; i < table.getCardHelper().getSlots().size(); i++)
			if (table.getCardHelper().getSlots().valueAt(i).getSitMenu() != null)
				out.removeAll(table.getCardHelper().getSlots().valueAt(i).getSitMenu().cards);
		return out;
	}

	/** The cards dealt to the seat's card places (shown), face up or down. */
	private static List<CardView> placed(SitGroup seat) {
		List<CardView> out = new ArrayList<CardView>();
		if (seat.getSitMenu() != null)
			for (CardView card : seat.getSitMenu().cards)
				if (card.isRevealed())
					out.add(card);
		return out;
	}

	private static List<CardView> faceUp(SitGroup seat) {
		List<CardView> out = new ArrayList<CardView>();
		for (CardView card : placed(seat))
			if (card.isLocked())
				out.add(card);
		return out;
	}
}
