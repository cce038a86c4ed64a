package stub.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

/**
 * Stand-in game server for local runs and tests: the cards and the plain rules that decide a hand.
 * A card value is {@code rank * 4 + suit}: rank 0 = A, 1 = 2, ..., 12 = K; suit 0..3 = spades,
 * clubs, diamonds, hearts. On the wire a card is "value.1.1.0" (Version: value, shown, face up, mark) and a
 * hand "0::0:v,v,..".
 */
final class Cards {
	private Cards() {
	}

	static int rank(int c) {
		return c / 4;
	}

	static int suit(int c) {
		return c % 4;
	}

	static List<Integer> shuffled(Random random) {
		List<Integer> deck = new ArrayList<Integer>();
		for (int c = 0; c < 52; c++)
			deck.add(c);
		Collections.shuffle(deck, random);
		return deck;
	}

	/** "0::0:v.1.1.0,v.1.1.0" (section 0, group 0). */
	static String wire(List<Integer> cards) {
		return wire(cards, 0, false);
	}

	/** "section::0:v.1.1.0,..", in the Tiến lên values (tlWire) when tl. */
	static String wire(List<Integer> cards, int section, boolean tl) {
		StringBuilder sb = new StringBuilder(section + "::0:");
		for (int i = 0; i < cards.size(); i++)
			sb.append(i == 0 ? "" : ",").append(tl ? tlWire(cards.get(i)) : cards.get(i)).append(".1.1.0");
		return sb.toString();
	}

	/** Card values from a client list: "3,12,40", or the wire form. */
	static List<Integer> parse(String s) {
		List<Integer> out = new ArrayList<Integer>();
		if (s == null)
			return out;
		if (s.contains("::"))
			s = s.substring(s.lastIndexOf(':') + 1);
		for (String p : s.split("[,#;\\s]+")) {
			if (p.isEmpty())
				continue;
			try {
				out.add(Integer.parseInt(p.split("\\.")[0]));
			} catch (NumberFormatException ignored) {
			}
		}
		return out;
	}

	// ---- Tiến lên (TLMN, đếm lá, Xâm): 3 lowest, 2 highest; suits order ties ----

	static int tl(int c) {
		return ((rank(c) + 11) % 13) * 4 + suit(c);
	}

	/**
	 * A Tiến lên card as the client's play check reads it (rank = value / 10, larger is stronger):
	 * (tlRank + 1) * 10 + suit, 3 of spades = 10 .. 2 of hearts = 133.
	 */
	static int tlWire(int c) {
		return (tl(c) / 4 + 1) * 10 + suit(c);
	}

	static List<Integer> tlUnwire(List<Integer> values) {
		List<Integer> out = new ArrayList<Integer>();
		for (int v : values)
			out.add(((v / 10 + 1) % 13) * 4 + v % 10);
		return out;
	}

	/**
	 * The client's check of a Tiến lên turn (a45, "pattern:min:max" in wire values, the count
	 * given by the last play's values in a46): any single to triple, straight or four when
	 * leading; else the same pattern with a higher top card, and a four also on a single 2.
	 */
	static String tlRanges(List<Integer> last) {
		if (last == null || last.isEmpty())
			return "BO:0:999,SANH:0:999,TU:0:999";
		int k = tlKind(last);
		String r = (k >= 10 ? "SANH:" : k == 4 ? "TU:" : "BO:") + (tlWire(Collections.max(last, TL_ORDER)) + 1) + ":999";
		return k == 1 && tl(last.get(0)) / 4 == 12 ? r + ",TU:0:999" : r;
	}

	static final Comparator<Integer> TL_ORDER = new Comparator<Integer>() {
		@Override
		public int compare(Integer a, Integer b) {
			return tl(a) - tl(b);
		}
	};

	/** Kind of a shedding play: 1 single, 2 pair, 3 triple, 4 four of a kind, 10+n straight of n; 0 invalid. */
	static int tlKind(List<Integer> cards) {
		int n = cards.size();
		if (n == 0)
			return 0;
		List<Integer> s = new ArrayList<Integer>(cards);
		Collections.sort(s, TL_ORDER);
		boolean same = true;
		for (int c : s)
			same &= rank(c) == rank(s.get(0));
		if (same && n <= 4)
			return n;
		if (n < 3)
			return 0;
		for (int i = 0; i < n; i++) {
			int r = tl(s.get(i)) / 4;
			if (r == 12 || (i > 0 && r != tl(s.get(i - 1)) / 4 + 1))
				return 0; // no 2 in a straight, consecutive ranks only
		}
		return 10 + n;
	}

	/** Whether play beats last (same kind and size, higher top card; four of a kind beats a single 2). */
	static boolean tlBeats(List<Integer> play, List<Integer> last) {
		int k = tlKind(play);
		if (k == 0)
			return false;
		if (last == null || last.isEmpty())
			return true;
		int lk = tlKind(last);
		if (k == 4 && lk == 1 && tl(last.get(0)) / 4 == 12)
			return true;
		return k == lk && top(play) > top(last);
	}

	private static int top(List<Integer> cards) {
		int t = -1;
		for (int c : cards)
			t = Math.max(t, tl(c));
		return t;
	}

	/** A server seat's move: the smallest play that beats last, or null to pass. */
	static List<Integer> tlPick(List<Integer> hand, List<Integer> last) {
		List<Integer> s = new ArrayList<Integer>(hand);
		Collections.sort(s, TL_ORDER);
		int size = last == null || last.isEmpty() ? 1 : last.size();
		int kind = last == null || last.isEmpty() ? 1 : tlKind(last);
		if (kind >= 10) {
			for (int i = 0; i < s.size(); i++) {
				List<Integer> run = new ArrayList<Integer>();
				run.add(s.get(i));
				for (int j = i + 1; j < s.size() && run.size() < size; j++)
					if (tl(s.get(j)) / 4 == tl(run.get(run.size() - 1)) / 4 + 1)
						run.add(s.get(j));
				if (run.size() == size && tlBeats(run, last))
					return run;
			}
			return null;
		}
		for (int i = 0; i + size <= s.size(); i++) {
			List<Integer> group = s.subList(i, i + size);
			if (tlKind(group) == size && tlBeats(group, last))
				return new ArrayList<Integer>(group);
		}
		return null;
	}

	// ---- Point games ----

	/** Bài cào, Ba cây, Liêng points: A..9 count 1..9, ten and faces 0; the sum modulo 10. */
	static int points10(List<Integer> cards) {
		int sum = 0;
		for (int c : cards)
			sum += rank(c) < 9 ? rank(c) + 1 : 0;
		return sum % 10;
	}

	/** Xì dách total: faces count 10, an ace 11 unless that busts. */
	static int blackjack(List<Integer> cards) {
		int sum = 0, aces = 0;
		for (int c : cards) {
			int r = rank(c);
			sum += r == 0 ? 1 : Math.min(10, r + 1);
			aces += r == 0 ? 1 : 0;
		}
		while (aces-- > 0 && sum + 10 <= 21)
			sum += 10;
		return sum;
	}

	/** Phỏm penalty: the points of the cards outside sets of three or more of one rank. */
	static int phomPenalty(List<Integer> cards) {
		int[] count = new int[13];
		for (int c : cards)
			count[rank(c)]++;
		int sum = 0;
		for (int c : cards)
			if (count[rank(c)] < 3)
				sum += rank(c) + 1;
		return sum;
	}

	/** Liêng: three of a kind, then a straight, then points; larger is better. */
	static int lieng(List<Integer> cards) {
		List<Integer> r = new ArrayList<Integer>();
		for (int c : cards)
			r.add(rank(c));
		Collections.sort(r);
		if (r.get(0).equals(r.get(2)))
			return 300 + r.get(0);
		if (r.get(1) == r.get(0) + 1 && r.get(2) == r.get(1) + 1)
			return 200 + r.get(2);
		return points10(cards) * 10 + r.get(2) / 2;
	}

	// ---- Poker hands (Xì tố, Poker, Mậu binh chi) ----

	private static int high(int c) {
		return rank(c) == 0 ? 12 : rank(c) - 1;
	}

	/**
	 * Value of the best five of the cards (or of three, for a Mậu binh front): category * 15^5
	 * plus the ranks that break ties.
	 */
	static long poker(List<Integer> cards) {
		return poker5(cards.size() <= 5 ? cards : bestFive(cards));
	}

	/** The five of the cards that make the strongest hand. */
	private static List<Integer> bestFive(List<Integer> cards) {
		int n = cards.size();
		List<Integer> best = null;
		for (int mask = 0; mask < (1 << n); mask++) {
			if (Integer.bitCount(mask) != 5)
				continue;
			List<Integer> five = new ArrayList<Integer>();
			for (int i = 0; i < n; i++)
				if ((mask & (1 << i)) != 0)
					five.add(cards.get(i));
			if (best == null || poker5(five) > poker5(best))
				best = five;
		}
		return best;
	}

	private static long poker5(List<Integer> cards) {
		int[] count = new int[13];
		boolean flush = cards.size() == 5;
		for (int c : cards) {
			count[high(c)]++;
			flush &= suit(c) == suit(cards.get(0));
		}
		List<Integer> order = new ArrayList<Integer>();
		for (int k = 4; k >= 1; k--)
			for (int r = 12; r >= 0; r--)
				if (count[r] == k)
					order.add(r);
		boolean straight = cards.size() == 5 && order.size() == 5 && order.get(0) - order.get(4) == 4;
		int first = count[order.get(0)], second = order.size() > 1 ? count[order.get(1)] : 0;
		int cat = straight && flush ? 8 : first == 4 ? 7 : first == 3 && second == 2 ? 6 : flush ? 5
				: straight ? 4 : first == 3 ? 3 : first == 2 && second == 2 ? 2 : first == 2 ? 1 : 0;
		long v = cat;
		for (int i = 0; i < 5; i++)
			v = v * 15 + (i < order.size() ? order.get(i) + 1 : 0);
		return v;
	}

	static final String[] POKER_NAMES = { "High card", "Pair", "Two pairs", "Three of a kind", "Straight", "Flush",
			"Full house", "Four of a kind", "Straight flush" };

	static String pokerName(long value) {
		return POKER_NAMES[(int) (value / 759375L)];
	}

	/** A server seat's Mậu binh arrangement: strongest five at the back, next five middle, rest front. */
	static List<Integer> arrange(List<Integer> hand) {
		List<Integer> front = new ArrayList<Integer>(hand);
		List<Integer> back = bestFive(front);
		front.removeAll(back);
		List<Integer> middle = bestFive(front);
		front.removeAll(middle);
		front.addAll(middle);
		front.addAll(back);
		return front;
	}
}
