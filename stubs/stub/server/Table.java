package stub.server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in game server for local runs and tests: one table of one game. Seats (ext 12), ready
 * (ext 0), a new hand (ext 3) dealt from a shuffled deck (ext 22 to each player), turns (ext 13
 * with the action menu a64 and request id a56), moves (ext 6 cards, ext 7 seat text, ext 57 bets), the result
 * (ext 15) and the money moved (ext 14), leaving (ext 16). Server seats play by a plain rule of the
 * game, and a human's turn is played the same way when it runs out.
 *
 * <p>The menu names actions by command id; the client sends the same name back with the request
 * id: 0 ready, 6 play the cards sent (discard one in Phỏm), 7 pass / stand / fold, 19 draw,
 * 23 take the last discard, 21 reveal, 20 and 53 an arranged Mậu binh hand (a41), 26 call,
 * 57 raise (amount), 134 a Xóc đĩa bet (a90 on area a212). In Xóc đĩa the host is the dealer
 * (a38), who takes the losing bets and pays the winning ones.
 */
final class Table {
	static final int MIN_BETS = 10;
	static final int TURN_MS = 30000;
	/** Xóc đĩa: the bowl's shake (the client's roll takes 1.2 s), then the betting time. */
	static final int XOC_SHAKE_MS = 1500, XOC_BET_MS = 10000;
	private static final int WAIT = 0, PLAY = 1, END = 2;
	private static final int SHED = 0, PHOM = 1, MAUBINH = 3, BET = 4, XIDACH = 5, SHOW = 6, XOCDIA = 12;
	private static final SecureRandom RANDOM = new SecureRandom();
	/** Xóc đĩa's payout per area: even, odd, 4 red, 4 white, 1 red, 3 red (the client's dot patterns). */
	private static final int[] XOC_PAYS = { 1, 1, 12, 12, 3, 3 };
	private static int botCount;

	static final class Seat {
		final int index;
		Accounts.User user;
		boolean ready, inHand, passed, folded, acted;
		final List<Integer> hand = new ArrayList<Integer>();
		List<Integer> arranged;
		long put, roundPut;
		int draws;
		final long[] xocBets = new long[6];

		Seat(int index) {
			this.index = index;
		}
	}

	private final Server server;
	final int id, game, district, room, index, kind, maxSeats;
	/** The slot key (a34) of each seat, where the client builds card places for given keys only; else null, the seat number. */
	private final int[] keys;
	final long bet;
	final String password;
	private final Seat[] seats;
	private int phase = WAIT;
	private boolean starting;
	private List<Integer> deck;
	private int turn = -1, lastSeat = -1, lastWinner = -1, raises, roundNo, rq, hands;
	private String rqid;
	/** When Xóc đĩa's betting time ends. */
	private long xocBetEnd;
	private List<Integer> last, community = new ArrayList<Integer>();
	private Integer discard;
	private int discardFrom = -1;

	Table(Server server, int id, int game, int district, int room, int index, long bet, String password) {
		this.server = server;
		this.id = id;
		this.game = game;
		this.district = district;
		this.room = room;
		this.index = index;
		this.bet = bet;
		this.password = password;
		switch (game) {
		case 1: kind = PHOM; break;
		case 3: kind = MAUBINH; break;
		case 4: case 8: case 9: kind = BET; break;
		case 5: kind = XIDACH; break;
		case 6: case 11: kind = SHOW; break;
		case 12: kind = XOCDIA; break;
		default: kind = SHED;
		}
		// PokerLayout (HoldemLayout for Xì tố) lays out card places for slots {0, 1} at table a18 1, else
		// for {0, 4, 5, ...}
		keys = game != 4 && game != 8 && game != 9 && game != 11 ? null : index == 1 ? new int[] { 0, 1 }
				: game == 4 ? new int[] { 0, 4, 5, 6, 7 } : new int[] { 0, 4, 5, 6, 7, 8, 9, 10, 11 };
		maxSeats = Math.min(keys == null ? 9 : keys.length,
				kind == SHED || kind == PHOM || kind == MAUBINH ? 4 : kind == XOCDIA ? 9 : kind == BET ? 5 : 6);
		seats = new Seat[maxSeats];
		for (int i = 0; i < maxSeats; i++)
			seats[i] = new Seat(i);
	}

	// ---- seats ----

	int players() {
		int n = 0;
		for (Seat s : seats)
			n += s.user != null ? 1 : 0;
		return n;
	}

	private int humans() {
		int n = 0;
		for (Seat s : seats)
			n += s.user != null && !s.user.bot ? 1 : 0;
		return n;
	}

	boolean has(Accounts.User u) {
		return seatOf(u) != null;
	}

	private Seat seatOf(Accounts.User u) {
		for (Seat s : seats)
			if (s.user == u)
				return s;
		return null;
	}

	void addBots(int n) {
		for (int i = 0; i < n && players() < maxSeats; i++) {
			Accounts.User bot = server.accounts.create("cpu" + (++botCount), "", true);
			bot.displayName = "CPU " + botCount;
			sit(bot, -1);
		}
	}

	/** A row of the table list (ext 10): a18 id, a19 title, a25 seated, a16 limit (0 none), a155 locked, a17 shown, a20 bet, a139 seats. */
	Msg row() {
		return new Msg().put(18, index).put(19, "Table " + (index + 1)).put(20, bet).put(25, players())
				.put(139, maxSeats).put(16, 0).put(155, password == null ? 0 : 1).put(17, 1);
	}

	/** The rules text the table list shows before a join (its reply's a2). */
	String rules() {
		String play = kind == SHED ? "Shed all your cards first; play higher cards of the same kind or pass"
				: kind == PHOM ? "Draw or take the last discard, then discard; fewest points left wins"
				: kind == MAUBINH ? "Arrange 13 cards in chi of 3, 5 and 5, each weaker than the next; chi by chi against each player"
				: kind == BET ? "Call, raise or fold each round; the best hand at the showdown takes the pot"
				: kind == XIDACH ? "Draw to come close to 21 without going over; each player against the dealer"
				: kind == SHOW ? "Three cards; the highest points (last digit of the sum) wins"
				: "Bet on the four coins: even, odd, 4 red, 4 white, 3 red, 1 red";
		// one text for all the room's tables (reply 10's a2), whose bets differ
		return play + ". Bet as the table shows, at least " + MIN_BETS + " bets to sit, " + maxSeats + " seats.";
	}

	/**
	 * Reply ext 11 for the user (null: the password question, which holds no table settings). The
	 * game id picks the client's screen; a89 bet, a19 password, a212 pot and a35 host are the table's
	 * settings (XmlParser); Xóc đĩa reads its chip values (a206), area payouts (a207) and bet delay (a213).
	 */
	Msg joinReply(Accounts.User u) {
		Msg m = new Msg(11).put(23, game).put(12, district).put(24, room).put(27, room % Lobby.ROOMS).put(18, index)
				.put(200, game == 11 ? 1 : 0).put(139, maxSeats);
		if (u == null)
			return m;
		Seat h = host();
		m.put(89, bet).put(19, password).put(212, pot()).put(35, h == null ? u.name : h.user.name);
		if (kind == XOCDIA) {
			StringBuilder areas = new StringBuilder();
			for (int a = 0; a < XOC_PAYS.length; a++)
				areas.append(a == 0 ? "" : "-").append(a).append(':').append(XOC_PAYS[a]);
			m.put(206, bet + "," + bet * 2 + "," + bet * 5 + "," + bet * 10).put(207, areas).put(213, 500);
		}
		return m;
	}

	/** The seat's status as the client shows it (a60): 0 waiting, 1 ready, 2 in the hand. */
	private int status(Seat s) {
		return phase == PLAY && s.inHand ? 2 : s.ready ? 1 : 0;
	}

	private Msg seatMsg(Seat s) {
		return new Msg(12).put(34, keys == null ? s.index : keys[s.index]).put(35, s.user.name).put(38, s == host() ? 1 : 0)
				.put(208, kind == XIDACH && s == host() ? 1 : 0).put(6, s.user.displayName).put(90, s.user.money)
				.put(28, s.user.stars).put(173, s.user.vip).put(60, status(s)).put(101, s.user.money);
	}

	private Seat host() {
		for (Seat s : seats)
			if (s.user != null)
				return s;
		return null;
	}

	/** Seats the user at the wanted seat when it is free, else at the first free one. */
	void sit(Accounts.User u, int wanted) {
		if (keys != null) { // the wanted slot key's seat
			int key = wanted;
			wanted = -1;
			for (int i = 0; i < keys.length; i++)
				wanted = keys[i] == key ? i : wanted;
		}
		Seat s = seatOf(u);
		if (s == null) {
			if (wanted >= 0 && wanted < maxSeats && seats[wanted].user == null)
				s = seats[wanted];
			for (Seat x : seats)
				if (s == null && x.user == null)
					s = x;
			if (s == null)
				return;
			s.user = u;
			s.ready = u.bot;
			s.inHand = false;
			for (Seat o : seats)
				if (o.user != null && o != s)
					send(o, seatMsg(s));
		}
		for (Seat o : seats)
			if (o.user != null)
				send(s, seatMsg(o));
		if (u.bot)
			return;
		if (phase == WAIT)
			send(s, readyMenu(s));
		else
			send(s, new Msg(7).put(35, u.name).put(50, "Waiting for the next hand"));
		if (players() < 2)
			server.later(new Runnable() {
				@Override
				public void run() {
					if (players() < 2 && humans() > 0)
						addBots(1);
					maybeStart();
				}
			}, 1500);
	}

	void leave(Accounts.User u, boolean told) {
		Seat s = seatOf(u);
		if (s == null)
			return;
		Msg m = new Msg(16).put(35, u.name).put(50, "");
		for (Seat o : seats)
			if (o.user != null && o != s)
				send(o, m);
		if (told && u.conn != null)
			u.conn.send(m);
		boolean wasTurn = phase == PLAY && turn == s.index;
		boolean inHand = phase == PLAY && s.inHand;
		s.user = null;
		s.ready = false;
		if (inHand) {
			s.inHand = false;
			if (inHandCount() < 2) {
				finishWith(onlyPlayer(), "Wins: the others left");
				return;
			}
			if (wasTurn)
				nextTurn();
			else
				checkAllDone();
		}
		if (humans() == 0 && phase == WAIT)
			starting = false;
	}

	private Msg readyMenu(Seat s) {
		rqid = id + "-" + (++rq);
		return new Msg(7).put(35, s.user.name).put(64, menu(0)).put(56, rqid).put(50, "");
	}

	/** "order:NAME:icon-..." for the given command ids, in order; the icon is the button's word (ItemMenu shows it, holding no such art). */
	private String menu(int... exts) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < exts.length; i++)
			sb.append(i == 0 ? "" : "-").append(i).append(':').append(Msg.ext(exts[i])).append(':').append(word(exts[i]));
		return sb.toString();
	}

	/** What the command does, as its button says it. */
	private String word(int ext) {
		return ext == 0 ? "Ready" : ext == 6 ? (kind == PHOM ? "Discard" : "Play")
				: ext == 7 ? (kind == SHED ? "Pass" : kind == XIDACH ? "Stand" : "Fold")
				: ext == 19 ? "Draw" : ext == 20 ? "Arrange" : ext == 21 ? "Reveal" : ext == 23 ? "Take"
				: ext == 26 ? "Call" : ext == 57 ? "Raise" : ext == 136 ? "Clear bets" : "Bet";
	}

	private static String names(int... exts) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < exts.length; i++)
			sb.append(i == 0 ? "" : ",").append(Msg.ext(exts[i]));
		return sb.toString();
	}

	private void send(Seat s, Msg m) {
		if (s.user != null && s.user.conn != null && s.user.conn.table == this)
			s.user.conn.send(m);
	}

	private void broadcast(Msg m) {
		for (Seat s : seats)
			if (s.user != null)
				send(s, m);
	}

	private void say(Seat s, String text) {
		broadcast(new Msg(7).put(35, s.user.name).put(50, text));
	}

	// ---- requests ----

	void handle(Server.Conn c, int ext, Msg m) {
		Seat s = seatOf(c.user);
		if (s == null)
			return;
		if (ext == 0) {
			if (phase == WAIT && !s.ready) {
				s.ready = true;
				broadcast(new Msg(0).put(35, s.user.name));
				maybeStart();
			}
			return;
		}
		if (ext == 1 && phase == WAIT) {
			s.ready = false;
			broadcast(new Msg(1).put(35, s.user.name));
			return;
		}
		if (phase != PLAY || !s.inHand)
			return;
		if (kind == XOCDIA) {
			if (ext == 134)
				xocBet(s, m.num(212, 0), m.num(90, 0));
			else if (ext == 136)
				xocClear(s);
			return;
		}
		if (ext == 101 || ext == 50) {
			// Xì tố: a card shown to the table; Xì dách: the dealer looks at a seat
			say(s, ext == 101 ? "Shows a card" : "Checks seat " + m.params.get("des"));
			return;
		}
		if (kind == PHOM && (ext == 24 || ext == 26)) {
			say(s, ext == 24 ? "Laid down" : "Changed");
			return;
		}
		if (kind == SHOW && ext == 21) {
			reveal(s);
			return;
		}
		if (kind == MAUBINH && (ext == 20 || ext == 53)) {
			List<Integer> cards = Cards.parse(m.get(41));
			if (cards.size() == s.hand.size() && new ArrayList<Integer>(cards).containsAll(s.hand)) {
				arranged(s, cards);
			} else
				refuse(s, "Arrange all 13 cards");
			return;
		}
		if (s.index != turn) {
			send(s, new Msg(7).put(35, s.user.name).put(50, "Not your turn"));
			return;
		}
		move(s, ext, kind == SHED ? Cards.tlUnwire(cards(m)) : cards(m), amount(m));
	}

	/** The card list a play carries, whichever attribute holds it. */
	private static List<Integer> cards(Msg m) {
		for (int a : new int[] { 40, 41, 44, 61, 81 }) {
			List<Integer> c = Cards.parse(m.get(a));
			if (!c.isEmpty())
				return c;
		}
		return new ArrayList<Integer>();
	}

	private static long amount(Msg m) {
		for (int a : new int[] { 90, 18, 12, 213 })
			if (m.num(a, -1) >= 0)
				return m.num(a, -1);
		String b = m.params.get("bet");
		try {
			return b == null ? 0 : Long.parseLong(b);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private void refuse(Seat s, String why) {
		send(s, new Msg(7).put(35, s.user.name).put(50, why));
	}

	// ---- the hand ----

	private int inHandCount() {
		int n = 0;
		for (Seat s : seats)
			n += s.inHand && !s.folded ? 1 : 0;
		return n;
	}

	private Seat onlyPlayer() {
		for (Seat s : seats)
			if (s.inHand && !s.folded)
				return s;
		return null;
	}

	private void maybeStart() {
		if (phase != WAIT || starting || players() < 2 || humans() == 0)
			return;
		for (Seat s : seats)
			if (s.user != null && !s.ready)
				return;
		starting = true;
		server.later(new Runnable() {
			@Override
			public void run() {
				starting = false;
				if (phase == WAIT && players() >= 2 && humans() > 0)
					start();
			}
		}, 1000);
	}

	private void start() {
		phase = PLAY;
		final int hand = ++hands;
		deck = Cards.shuffled(RANDOM);
		community = new ArrayList<Integer>();
		last = null;
		lastSeat = -1;
		discard = null;
		discardFrom = -1;
		raises = 0;
		roundNo = 0;
		for (Seat s : seats) {
			s.hand.clear();
			s.inHand = s.user != null;
			s.passed = s.folded = s.acted = false;
			s.arranged = null;
			s.put = s.roundPut = 0;
			s.draws = 0;
			java.util.Arrays.fill(s.xocBets, 0);
		}
		broadcast(new Msg(3));
		switch (kind) {
		case SHED:
			dealAll(game == 2 ? 10 : 13);
			Seat first = lastWinner >= 0 && seats[lastWinner].inHand ? seats[lastWinner] : lowestCard();
			setTurn(first.index);
			break;
		case PHOM:
			dealAll(9);
			Seat p = host();
			deal(p, 1);
			setTurn(p.index);
			break;
		case MAUBINH:
			dealAll(13);
			everyone(20, 60000);
			break;
		case SHOW:
			dealAll(3);
			everyone(21, 20000);
			break;
		case XIDACH:
			dealAll(2);
			setTurn(nextIn(host().index));
			break;
		case BET:
			for (Seat s : seats)
				if (s.inHand) {
					s.put = bet;
					broadcast(new Msg(57).put(35, s.user.name).put(90, bet).put(212, pot()));
				}
			dealAll(game == 8 ? 3 : 2);
			startRound();
			break;
		case XOCDIA:
			server.later(new Runnable() {
				@Override
				public void run() {
					if (phase == PLAY && hand == hands)
						xocBetting(hand);
				}
			}, XOC_SHAKE_MS);
			break;
		}
	}

	private void dealAll(int n) {
		for (Seat s : seats)
			if (s.inHand)
				deal(s, n);
	}

	private void deal(Seat s, int n) {
		List<Integer> cards = new ArrayList<Integer>();
		for (int i = 0; i < n && !deck.isEmpty(); i++)
			cards.add(deck.remove(0));
		give(s, cards);
	}

	/** New cards to a seat: the owner sees them (ext 22), the others see how many it holds. */
	private void give(Seat s, List<Integer> cards) {
		s.hand.addAll(cards);
		if (kind == SHED)
			Collections.sort(s.hand, Cards.TL_ORDER);
		String dealt = Cards.wire(cards, 0, kind == SHED);
		// Ba cây and Bài cào: dealt face down ("v.1.0.0"), turned by the player's Reveal (ChickenTenScreen, BaiCaoScreen2)
		send(s, new Msg(22).put(35, s.user.name).put(40, kind == SHOW ? dealt.replace(".1.1.0", ".1.0.0") : dealt)
				.put(60, status(s)).put(63, 0));
		Msg count = new Msg(7).put(35, s.user.name).put(50, s.hand.size() + " cards");
		for (Seat o : seats)
			if (o.user != null && o != s)
				send(o, count);
	}

	private Seat lowestCard() {
		Seat best = null;
		int low = 99;
		for (Seat s : seats)
			if (s.inHand)
				for (int c : s.hand)
					if (Cards.tl(c) < low) {
						low = Cards.tl(c);
						best = s;
					}
		return best;
	}

	private int nextIn(int from) {
		for (int k = 1; k <= maxSeats; k++) {
			Seat s = seats[(from + k) % maxSeats];
			if (s.inHand && !s.folded && !(kind == SHED && s.passed))
				return s.index;
		}
		return from;
	}

	/** Menu ids for the seat whose turn it is. */
	private int[] actions(Seat s) {
		switch (kind) {
		case SHED:
			return last == null ? new int[] { 6 } : new int[] { 6, 7 };
		case PHOM:
			return s.hand.size() >= 10 ? new int[] { 6 } : discard != null ? new int[] { 19, 23 } : new int[] { 19 };
		case XIDACH:
			return new int[] { 19, 7 };
		case BET:
			return new int[] { 26, 57, 7 };
		default:
			return new int[0];
		}
	}

	private void setTurn(int i) {
		turn = i;
		final Seat s = seats[i];
		int[] acts = actions(s);
		final String id = this.id + "-" + (++rq);
		rqid = id;
		broadcast(new Msg(13).put(35, s.user.name).put(52, TURN_MS + "/" + TURN_MS)
				.put(64, menu(acts)).put(56, id).put(55, names(acts)).put(50, "")
				// Tiến lên: the client checks a selection against the turn's patterns (a45, a46) first
				.put(45, kind == SHED ? Cards.tlRanges(last) : null).put(46, kind == SHED && last != null ? tlValues(last) : null)
				.put(48, kind == SHED ? (last == null ? "Play a single, pair, triple, four or straight" : "Play higher cards of the same kind") : null)
				// the raise gauge (PokerScreen2.onSeatData): least a142, most a114, amounts to pick a158
				.put(142, kind == BET ? bet : null).put(114, kind == BET ? raiseMax(s) : null)
				.put(158, kind == BET ? raisePicks(raiseMax(s)) : null));
		server.later(new Runnable() {
			@Override
			public void run() {
				if (phase == PLAY && id.equals(rqid) && turn == s.index && s.user != null)
					auto(s);
			}
		}, s.user.bot ? server.botDelay : TURN_MS);
	}

	/** The most the seat can raise: what it holds beyond its stake and the call. */
	private long raiseMax(Seat s) {
		return Math.max(bet, s.user.money - s.put - (maxRoundPut() - s.roundPut));
	}

	/** "amount:label-..": the bet, twice and five times it, and all in, as far as max goes. */
	private String raisePicks(long max) {
		StringBuilder sb = new StringBuilder();
		for (long a : new long[] { bet, bet * 2, bet * 5 })
			if (a < max)
				sb.append(a).append(':').append(a).append('-');
		return sb.append(max).append(":All in").toString();
	}

	private static String tlValues(List<Integer> cards) {
		StringBuilder sb = new StringBuilder();
		for (int c : cards)
			sb.append(sb.length() == 0 ? "" : ",").append(Cards.tlWire(c));
		return sb.toString();
	}

	/** Menus to every player at once (Mậu binh arranging, Bài cào revealing), with a deadline. */
	private void everyone(int action, int ms) {
		turn = -1;
		final String id = this.id + "-" + (++rq);
		rqid = id;
		for (final Seat s : seats)
			if (s.inHand) {
				send(s, new Msg(13).put(35, s.user.name).put(53, ms + "/" + ms)
						.put(64, menu(action)).put(56, id).put(55, names(action)));
				if (s.user.bot)
					server.later(new Runnable() {
						@Override
						public void run() {
							if (phase == PLAY && id.equals(rqid))
								auto(s);
						}
					}, server.botDelay + RANDOM.nextInt(server.botDelay + 1));
			}
		server.later(new Runnable() {
			@Override
			public void run() {
				if (phase == PLAY && id.equals(rqid))
					for (Seat s : seats)
						if (s.inHand && (kind == MAUBINH ? s.arranged == null : !s.acted))
							auto(s);
			}
		}, ms);
	}

	/** The plain rule a server seat plays by, also used when a player's time runs out. */
	private void auto(Seat s) {
		switch (kind) {
		case SHED: {
			List<Integer> pick = Cards.tlPick(s.hand, last);
			move(s, pick == null ? 7 : 6, pick, 0);
			break;
		}
		case PHOM:
			if (s.hand.size() >= 10) {
				int worst = s.hand.get(0);
				for (int c : s.hand)
					if (Cards.phomPenalty(Collections.singletonList(c)) >= Cards.phomPenalty(Collections.singletonList(worst))
							&& count(s.hand, Cards.rank(c)) < 3)
						worst = c;
				move(s, 6, Collections.singletonList(worst), 0);
			} else
				move(s, discard != null && count(s.hand, Cards.rank(discard)) >= 2 ? 23 : 19, null, 0);
			break;
		case XIDACH:
			move(s, Cards.blackjack(s.hand) < (s == host() ? 16 : 15) ? 19 : 7, null, 0);
			break;
		case BET: {
			long strength = game == 8 ? Cards.lieng(s.hand) / 100 : Cards.poker(hand(s)) / 759375L;
			move(s, strength >= 1 && raises < 2 && s.user.bot ? 57 : 26, null, bet);
			break;
		}
		case MAUBINH:
			arranged(s, Cards.arrange(s.hand));
			break;
		case SHOW:
			reveal(s);
			break;
		}
	}

	/** An arrangement is answered under the turn's name (ARRANGE), which the client reads as that turn's end. */
	private void arranged(Seat s, List<Integer> cards) {
		s.arranged = cards;
		broadcast(new Msg(20).put(35, s.user.name).put(50, "Arranged"));
		checkAllDone();
	}

	private static int count(List<Integer> hand, int rank) {
		int n = 0;
		for (int c : hand)
			n += Cards.rank(c) == rank ? 1 : 0;
		return n;
	}

	private List<Integer> hand(Seat s) {
		List<Integer> all = new ArrayList<Integer>(s.hand);
		all.addAll(community);
		return all;
	}

	/** One move by the seat whose turn it is. */
	private void move(Seat s, int ext, List<Integer> cards, long amount) {
		switch (kind) {
		case SHED:
			if (ext == 6) {
				if (cards == null || cards.isEmpty() || !s.hand.containsAll(cards) || !Cards.tlBeats(cards, last)) {
					refuse(s, "Invalid play");
					setTurn(s.index);
					return;
				}
				s.hand.removeAll(cards);
				// played to the table: section 2
				broadcast(new Msg(6).put(35, s.user.name).put(40, Cards.wire(cards, 2, true)).put(60, status(s)));
				last = new ArrayList<Integer>(cards);
				lastSeat = s.index;
				if (s.hand.isEmpty()) {
					finishShed(s);
					return;
				}
			} else if (ext == 7) {
				if (last == null) {
					refuse(s, "You lead: play a card");
					setTurn(s.index);
					return;
				}
				s.passed = true;
				say(s, "Pass");
			} else
				return;
			nextTurn();
			break;
		case PHOM:
			if (ext == 19 && s.hand.size() < 10 && !deck.isEmpty()) {
				s.draws++;
				give(s, new ArrayList<Integer>(Collections.singletonList(deck.remove(0))));
				setTurn(s.index);
			} else if (ext == 23 && s.hand.size() < 10 && discard != null && count(s.hand, Cards.rank(discard)) >= 2) {
				// a take must make a set (phỏm) with two cards of the hand
				s.draws++;
				s.hand.add(discard);
				// the card moves from the discarder's discards (a124) to the taker (a71): Phỏm's ext 14
				Seat from = seats[discardFrom].user == null ? s : seats[discardFrom];
				broadcast(new Msg(14).put(124, from.user.name).put(71, s.user.name).put(41, discard));
				discard = null;
				setTurn(s.index);
			} else if (ext == 6 && s.hand.size() >= 10 && cards != null && cards.size() == 1 && s.hand.containsAll(cards)) {
				s.hand.removeAll(cards);
				discard = cards.get(0);
				discardFrom = s.index;
				// discarded to the seat's own pile (section 2, target a71 the seat itself), where a take finds it
				broadcast(new Msg(6).put(35, s.user.name).put(71, s.user.name).put(40, Cards.wire(cards, 2, false))
						.put(60, status(s)));
				boolean over = deck.isEmpty();
				int done = 0, n = 0;
				for (Seat o : seats)
					if (o.inHand) {
						n++;
						done += o.draws >= 4 ? 1 : 0;
					}
				if (over || done == n)
					finishPhom();
				else
					nextTurn();
			} else {
				refuse(s, "Not allowed now");
				setTurn(s.index);
			}
			break;
		case XIDACH:
			if (ext == 19 && s.hand.size() < 5) {
				give(s, new ArrayList<Integer>(Collections.singletonList(deck.remove(0))));
				if (Cards.blackjack(s.hand) > 21)
					say(s, "Bust");
				else if (s.hand.size() < 5 && Cards.blackjack(s.hand) < 21) {
					setTurn(s.index);
					return;
				}
			} else
				say(s, "Stand");
			if (s == host())
				finishXiDach();
			else {
				int next = nextIn(s.index);
				setTurn(next == host().index || next <= s.index ? host().index : next);
			}
			break;
		case BET:
			long toCall = maxRoundPut() - s.roundPut;
			if (ext == 7) {
				s.folded = true;
				say(s, "Fold");
				if (inHandCount() < 2) {
					finishWith(onlyPlayer(), "Wins: the others folded");
					return;
				}
			} else {
				long add = toCall;
				if (ext == 57 && raises < 3) {
					add += Math.max(bet, amount);
					raises++;
					for (Seat o : seats)
						o.acted = false;
				}
				add = Math.max(0, Math.min(add, s.user.money - s.put));
				s.put += add;
				s.roundPut += add;
				// a bet the screen shows (PokerScreen2.showNotice): the chips a90 and the text a140
				broadcast(new Msg(57).put(35, s.user.name).put(90, add).put(212, pot())
						.put(140, add == 0 ? "Check" : add > toCall ? "Raise " + add : "Call " + add));
			}
			s.acted = true;
			if (roundDone())
				endRound();
			else
				setTurn(nextIn(s.index));
			break;
		}
	}

	private void nextTurn() {
		int j = nextIn(turn);
		if (kind == SHED && (j == turn || j == lastSeat)) {
			// everyone else passed: a new round, led by the last to play
			int lead = lastSeat >= 0 && seats[lastSeat].inHand ? lastSeat : j;
			last = null;
			for (Seat s : seats)
				s.passed = false;
			j = lead;
		}
		setTurn(j);
	}

	// ---- betting games ----

	private long pot() {
		long p = 0;
		for (Seat s : seats)
			p += s.put;
		return p;
	}

	private long maxRoundPut() {
		long m = 0;
		for (Seat s : seats)
			if (s.inHand && !s.folded)
				m = Math.max(m, s.roundPut);
		return m;
	}

	private boolean roundDone() {
		long m = maxRoundPut();
		for (Seat s : seats)
			if (s.inHand && !s.folded && (!s.acted || s.roundPut < m && s.put < s.user.money))
				return false;
		return true;
	}

	private void startRound() {
		raises = 0;
		for (Seat s : seats) {
			s.acted = false;
			s.roundPut = 0;
		}
		setTurn(nextIn(host().index));
	}

	private void endRound() {
		roundNo++;
		int add = game == 8 ? 0 : game == 9 ? (roundNo == 1 ? 3 : roundNo <= 3 ? 1 : 0) : roundNo <= 3 ? 1 : 0;
		if (add == 0) {
			showdown();
			return;
		}
		if (game == 9) {
			// the shared cards go to the table's row: ext 22 naming no seat (PokerScreen2.dealCards)
			List<Integer> shared = new ArrayList<Integer>();
			for (int i = 0; i < add; i++)
				shared.add(deck.remove(0));
			community.addAll(shared);
			broadcast(new Msg(22).put(40, Cards.wire(shared)).put(63, 0));
		} else
			for (Seat s : seats)
				if (s.inHand && !s.folded)
					deal(s, add);
		startRound();
	}

	private void showdown() {
		Seat best = null;
		long bestValue = -1;
		for (Seat s : seats)
			if (s.inHand && !s.folded) {
				long v = game == 8 ? Cards.lieng(s.hand) : Cards.poker(hand(s));
				if (v > bestValue) {
					bestValue = v;
					best = s;
				}
			}
		finishWith(best, game == 8 ? "Wins" : Cards.pokerName(bestValue));
	}

	// ---- simultaneous games ----

	private void reveal(Seat s) {
		if (s.acted)
			return;
		s.acted = true;
		say(s, Cards.points10(s.hand) + " points");
		checkAllDone();
	}

	private void checkAllDone() {
		if (phase != PLAY)
			return;
		if (kind == SHOW || kind == MAUBINH) {
			for (Seat s : seats)
				if (s.inHand && (kind == MAUBINH ? s.arranged == null : !s.acted))
					return;
			if (kind == SHOW)
				finishShow();
			else
				finishMaubinh();
		}
	}

	/**
	 * The betting time: each player but the dealer gets a turn (13) whose menu holds GETALL (the
	 * client's coin ring) and the time left for the center bar (a53).
	 */
	private void xocBetting(final int hand) {
		final String id = this.id + "-" + (++rq);
		rqid = id;
		xocBetEnd = System.currentTimeMillis() + XOC_BET_MS;
		for (final Seat s : seats)
			if (s.inHand && s != host()) {
				xocTurn(s, XOC_BET_MS);
				if (s.user.bot)
					server.later(new Runnable() {
						@Override
						public void run() {
							if (phase == PLAY && hand == hands && s.inHand)
								xocBet(s, RANDOM.nextInt(2), bet * (1 + RANDOM.nextInt(3)));
						}
					}, server.botDelay + RANDOM.nextInt(server.botDelay + 1));
			}
		server.later(new Runnable() {
			@Override
			public void run() {
				if (phase == PLAY && hand == hands)
					xocResult();
			}
		}, XOC_BET_MS);
	}

	private void xocTurn(Seat s, long left) {
		send(s, new Msg(13).put(35, s.user.name).put(53, left + "/" + XOC_BET_MS).put(64, menu(136)).put(56, rqid)
				.put(55, names(136)));
	}

	/** RESET in the betting time: the seat's bets go back to it, and it may bet anew in the time left. */
	private void xocClear(Seat s) {
		long left = xocBetEnd - System.currentTimeMillis();
		if (left <= 0 || s == host())
			return;
		java.util.Arrays.fill(s.xocBets, 0);
		broadcast(new Msg(136).put(35, s.user.name));
		xocTurn(s, left);
	}

	private void xocBet(Seat s, int area, long amount) {
		if (area < 0 || area > 5 || amount <= 0 || s == host())
			return;
		long placed = 0;
		for (long b : s.xocBets)
			placed += b;
		if (placed + amount > s.user.money) {
			refuse(s, "Not enough money");
			return;
		}
		s.xocBets[area] += amount;
		broadcast(new Msg(134).put(35, s.user.name).put(90, amount).put(212, area));
	}

	// ---- results ----

	private void finishShed(Seat winner) {
		List<Seat> order = ranked(winner);
		long[] delta = new long[maxSeats];
		for (Seat s : order)
			if (s != winner) {
				long pay = Math.min(s.user.money, bet * Math.max(1, s.hand.size()));
				delta[s.index] -= pay;
				delta[winner.index] += pay;
				transfer(s, winner, pay);
			}
		lastWinner = winner.index;
		results(order, delta);
	}

	/** The winner first, then the others by fewest cards left. */
	private List<Seat> ranked(Seat winner) {
		List<Seat> order = new ArrayList<Seat>();
		for (Seat s : seats)
			if (s.inHand && s != winner)
				order.add(s);
		Collections.sort(order, (a, b) -> a.hand.size() - b.hand.size());
		order.add(0, winner);
		return order;
	}

	private void finishPhom() {
		List<Seat> order = new ArrayList<Seat>();
		for (Seat s : seats)
			if (s.inHand)
				order.add(s);
		Collections.sort(order, (a, b) -> Cards.phomPenalty(a.hand) - Cards.phomPenalty(b.hand));
		long[] delta = new long[maxSeats];
		Seat winner = order.get(0);
		for (int i = 1; i < order.size(); i++) {
			long pay = Math.min(order.get(i).user.money, bet * i);
			delta[order.get(i).index] -= pay;
			delta[winner.index] += pay;
			transfer(order.get(i), winner, pay);
		}
		results(order, delta);
	}

	private void finishShow() {
		Seat winner = null;
		for (Seat s : seats)
			if (s.inHand && (winner == null || score10(s) > score10(winner)))
				winner = s;
		finishWith(winner, Cards.points10(winner.hand) + " points");
	}

	private static int score10(Seat s) {
		int top = 0;
		for (int c : s.hand)
			top = Math.max(top, Cards.rank(c) * 4 + Cards.suit(c));
		return Cards.points10(s.hand) * 100 + top;
	}

	/** Each player against the dealer (host): bust loses, then the higher total wins. */
	private void finishXiDach() {
		Seat dealer = host();
		int d = Cards.blackjack(dealer.hand);
		long[] delta = new long[maxSeats];
		for (Seat s : seats)
			if (s.inHand && s != dealer) {
				int p = Cards.blackjack(s.hand);
				int sign = p > 21 ? -1 : d > 21 || p > d ? 1 : p < d ? -1 : 0;
				Seat payer = sign < 0 ? s : dealer, receiver = sign < 0 ? dealer : s;
				long pay = sign == 0 ? 0 : Math.min(payer.user.money, bet);
				delta[payer.index] -= pay;
				delta[receiver.index] += pay;
				if (pay > 0)
					transfer(payer, receiver, pay);
			}
		results(byDelta(delta), delta);
	}

	/** Chi by chi (front 3, middle 5, back 5, in the order sent), each pair of players. */
	private void finishMaubinh() {
		long[][] chi = new long[maxSeats][];
		for (Seat s : seats)
			if (s.inHand) {
				List<Integer> a = s.arranged;
				chi[s.index] = new long[] { Cards.poker(a.subList(0, 3)), Cards.poker(a.subList(3, 8)),
						Cards.poker(a.subList(8, 13)) };
				if (chi[s.index][0] > chi[s.index][1] || chi[s.index][1] > chi[s.index][2])
					chi[s.index] = new long[] { -1, -1, -1 }; // a wrong order loses every chi
			}
		long[] delta = new long[maxSeats];
		for (Seat a : seats)
			for (Seat b : seats)
				if (a.inHand && b.inHand && a.index < b.index) {
					int net = 0;
					for (int k = 0; k < 3; k++)
						net += Long.signum(chi[a.index][k] - chi[b.index][k]);
					if (net == 0)
						continue;
					Seat payer = net < 0 ? a : b, receiver = net < 0 ? b : a;
					long pay = Math.min(payer.user.money + delta[payer.index], bet * Math.abs(net));
					delta[payer.index] -= pay;
					delta[receiver.index] += pay;
					if (pay > 0)
						transfer(payer, receiver, pay);
				}
		results(byDelta(delta), delta);
	}

	/** One winner takes from everyone else in the hand (their stake in betting games, else the bet). */
	private void finishWith(Seat winner, String text) {
		if (winner == null) {
			endHand();
			return;
		}
		long[] delta = new long[maxSeats];
		for (Seat s : seats)
			if (s.inHand && s != winner) {
				long pay = Math.min(s.user.money, kind == BET ? s.put : bet);
				delta[s.index] -= pay;
				delta[winner.index] += pay;
				if (pay > 0 && kind != BET)
					transfer(s, winner, pay);
				else if (pay > 0) {
					s.user.money -= pay;
					winner.user.money += pay;
				}
			}
		// betting games: the stakes, taken from the seats' money as they were bet (ext 57), go from
		// the pot to the winner (PokerScreen2.onMoneyTransfer, a124 "dealer": a73 paid, a72 left)
		if (kind == BET)
			broadcast(new Msg(14).put(124, "dealer").put(71, winner.user.name).put(72, 0).put(73, pot()).put(159, 1));
		results(byDelta(delta), delta);
		say(winner, text);
	}

	/**
	 * The four coins, and the result (141) as the client settles it itself: pots the winning areas,
	 * dealerwin the losing bets the dealer takes, playerwin what the dealer pays, pot0..pot5 each
	 * area's winners as "name:stake and win" joined by "-".
	 */
	private void xocResult() {
		int red = 0;
		for (int i = 0; i < 4; i++)
			red += RANDOM.nextBoolean() ? 1 : 0;
		boolean[] wins = { red % 2 == 0, red % 2 == 1, red == 4, red == 0, red == 1, red == 3 };
		Msg m = new Msg(141).put(50, red + " red");
		StringBuilder pots = new StringBuilder();
		long[] delta = new long[maxSeats];
		long dealerWin = 0, playerWin = 0;
		for (int a = 0; a < 6; a++) {
			if (wins[a])
				pots.append(pots.length() == 0 ? "" : ",").append(a);
			StringBuilder pot = new StringBuilder();
			for (Seat s : seats)
				if (s.inHand && s.xocBets[a] > 0 && wins[a]) {
					pot.append(pot.length() == 0 ? "" : "-").append(s.user.name).append(':')
							.append(s.xocBets[a] * (1 + XOC_PAYS[a]));
					delta[s.index] += s.xocBets[a] * XOC_PAYS[a];
					playerWin += s.xocBets[a] * XOC_PAYS[a];
				} else if (s.inHand) {
					delta[s.index] -= s.xocBets[a];
					dealerWin += s.xocBets[a];
				}
			m.put("pot" + a, pot);
		}
		Seat dealer = host();
		delta[dealer.index] += dealerWin - playerWin;
		for (Seat s : seats)
			if (s.user != null)
				s.user.money += delta[s.index];
		broadcast(m.put("pots", pots).put("dealerwin", dealerWin).put("playerwin", playerWin));
		results(byDelta(delta), delta);
	}

	private List<Seat> byDelta(final long[] delta) {
		List<Seat> order = new ArrayList<Seat>();
		for (Seat s : seats)
			if (s.inHand || delta[s.index] != 0)
				if (s.user != null)
					order.add(s);
		Collections.sort(order, (a, b) -> Long.compare(delta[b.index], delta[a.index]));
		return order;
	}

	private void transfer(Seat payer, Seat receiver, long amount) {
		payer.user.money -= amount;
		receiver.user.money += amount;
		// the client adds a72 to the payer's (a124) money and a73 to the receiver's (a71)
		broadcast(new Msg(14).put(124, payer.user.name).put(71, receiver.user.name).put(72, -amount).put(73, amount)
				.put(159, 1).put(69, "-" + amount).put(70, "+" + amount));
	}

	/** ext 15 for each seat of the hand, in rank order, with every hand shown; then the next hand. */
	private void results(List<Seat> order, long[] delta) {
		for (int i = 0; i < order.size(); i++) {
			Seat s = order.get(i);
			long d = delta[s.index];
			int xp = d > 0 ? 10 : 5;
			int level = s.user.level();
			s.user.xp += xp;
			if (s.user.level() > level && s.user.conn != null)
				s.user.conn.send(new Msg(105).put(2, "Level up! You are now level " + s.user.level()));
			s.user.games++;
			s.user.wins += d > 0 ? 1 : 0;
			s.user.record(game)[d > 0 ? 0 : d == 0 ? 1 : 2]++;
			if (d >= bet * 5 && !s.user.bot)
				server.social.news(1, "Big win", s.user.name + " won " + d);
			Msg m = new Msg(15).put(35, s.user.name).put(75, (d > 0 ? "+" : "") + d).put(76, Math.min(3, i + 1))
					.put(74, xp).put(63, 0).put(90, s.user.money);
			List<Integer> shown = kind == MAUBINH && s.arranged != null ? s.arranged : s.hand;
			if (!shown.isEmpty())
				m.put(44, Cards.wire(shown, 0, kind == SHED));
			broadcast(m);
		}
		endHand();
	}

	private void endHand() {
		phase = END;
		turn = -1;
		rqid = null;
		server.later(new Runnable() {
			@Override
			public void run() {
				phase = WAIT;
				for (Seat s : seats) {
					s.inHand = false;
					if (s.user == null)
						continue;
					if (s.user.bot && s.user.money < bet * MIN_BETS)
						s.user.money = Accounts.START_MONEY;
					s.ready = s.user.bot;
					if (!s.user.bot && s.user.money < bet * MIN_BETS) {
						broadcast(new Msg(34).put(71, s.user.name).put(50, "Not enough money for this table"));
						Accounts.User u = s.user;
						s.user = null;
						if (u.conn != null && u.conn.table == Table.this)
							u.conn.table = null;
					} else if (!s.user.bot)
						send(s, readyMenu(s));
				}
				// each seat's money (Phỏm's client reads it from 12 alone) and mark, to each player; Xóc
				// đĩa's client seats each 12 anew, so there the mark alone: ready (0) or not (1)
				for (Seat s : seats)
					if (s.user != null && !s.user.bot) {
						for (Seat o : seats)
							if (o.user != null)
								send(s, kind != XOCDIA ? seatMsg(o) : new Msg(o.ready ? 0 : 1).put(35, o.user.name));
					}
			}
		}, kind == XOCDIA ? 5000 : 4000); // Xóc đĩa's client settles its bets 4.5 s after the result
	}
}
