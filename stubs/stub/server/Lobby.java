package stub.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in game server for local runs and tests: the lobby. Each game has districts (ext 8), each
 * district rooms of rising stakes (ext 9), each room tables (ext 10); joining (reply ext 11, with
 * a1 = "1" when a table password is needed), quick play and leaving (ext 16). The client lists Ba cây
 * (game 11) on game 6's page as rooms of stage 1 (a200), so its rooms are numbered after game 6's.
 */
final class Lobby {
	static final int[] GAMES = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 11, 12 };
	static final int DISTRICTS = 2, ROOMS = 4, TABLES = 6;
	/** The last table of each room asks for this password. */
	static final String TABLE_PASSWORD = "123";

	private final Server server;
	final Map<Integer, Table> tables = new LinkedHashMap<Integer, Table>();

	Lobby(Server server) {
		this.server = server;
		int id = 1;
		for (int game : GAMES)
			for (int d = 0; d < DISTRICTS; d++)
				for (int r = 0; r < ROOMS; r++)
					for (int t = 0; t < TABLES; t++) {
						long bet = (long) Math.pow(5, r) * 100 * (d + 1) * (1 + t % 3);
						Table table = new Table(server, id, game, d, game == 11 ? ROOMS + r : r, t, bet,
								t == TABLES - 1 ? TABLE_PASSWORD : null);
						// some tables start with server seats waiting for players
						table.addBots(t % 3);
						tables.put(id++, table);
					}
	}

	boolean handle(Server.Conn c, int ext, Msg m) {
		switch (ext) {
		case 8:
			districts(c, game(m));
			return true;
		case 9:
			rooms(c, game(m), m.num(12, 0));
			return true;
		case 10:
			tables(c, m);
			return true;
		case 11:
			join(c, m);
			return true;
		case 16:
			if (c.table == null)
				c.send(new Msg(16).put(35, c.user == null ? "" : c.user.name));
			else
				leave(c, true);
			return true;
		default:
			return false;
		}
	}

	/** The game a lobby request is about; Ba cây is listed as game 6, in rooms numbered from ROOMS. */
	private static int game(Msg m) {
		int game = m.num(23, 0);
		return game == 6 && (m.num(200, 0) == 1 && m.num(24, -1) < 0 || m.num(24, 0) >= ROOMS) ? 11 : game;
	}

	private List<Table> in(int game, int district, int room) {
		List<Table> list = new ArrayList<Table>();
		for (Table t : tables.values())
			if (t.game == game && (district < 0 || t.district == district) && (room < 0 || t.room == room))
				list.add(t);
		return list;
	}

	/** 1..5 by the share of seats taken. */
	private static int load(List<Table> list) {
		int taken = 0, seats = 0;
		for (Table t : list) {
			taken += t.players();
			seats += t.maxSeats;
		}
		return seats == 0 ? 1 : Math.min(5, 1 + taken * 5 / seats);
	}

	private void districts(Server.Conn c, int game) {
		Msg reply = new Msg(8);
		for (int d = 0; d < DISTRICTS; d++)
			reply.add(new Msg().put(12, d).put(25, load(in(game, d, -1))).put(23, game));
		c.send(reply);
	}

	private void rooms(Server.Conn c, int game, int district) {
		// a23 names the page the rooms go to; each room: a24 id, a27 level (0 free), a25 load, a200 stage
		Msg reply = new Msg(9).put(23, game);
		for (int g : game == 6 ? new int[] { 6, 11 } : new int[] { game })
			for (int r = 0; r < ROOMS; r++) {
				int room = g == 11 ? ROOMS + r : r;
				reply.add(new Msg().put(24, room).put(27, r).put(25, load(in(g, district, room))).put(200, g == 11 ? 1 : 0));
			}
		c.send(reply);
	}

	private void tables(Server.Conn c, Msg m) {
		int game = game(m);
		int room = m.num(24, 0);
		// no a23: the client keeps its own game id (Ba cây stays 11 though it asks as 6)
		List<Table> list = in(game, m.num(12, 0), room);
		Msg reply = new Msg(10).put(24, room).put(2, list.isEmpty() ? "" : list.get(0).rules());
		for (Table t : list)
			reply.add(t.row());
		c.send(reply);
	}

	/**
	 * Join by district (a12), room (a24) and table number (a18); quick play (a27 = -1, no table)
	 * takes the fullest open table of the game. A password table answers a1 = "1" until the request brings the right password (a19).
	 */
	private void join(Server.Conn c, Msg m) {
		if (c.user == null) {
			c.send(new Msg(75).put(2, "Please log in first"));
			return;
		}
		int game = game(m);
		Table t = null;
		for (Table x : in(game, m.num(12, 0), m.num(24, 0)))
			if (x.index == m.num(18, -1))
				t = x;
		if (t == null) {
			for (Table x : in(game, -1, -1))
				if (x.password == null && x.players() < x.maxSeats && x.bet * Table.MIN_BETS <= c.user.money
						&& (t == null || x.players() > t.players()))
					t = x;
			if (t == null) {
				c.send(new Msg(75).put(2, "No free table for this game"));
				return;
			}
		}
		if (t.password != null && !t.has(c.user)) {
			String given = m.get(19);
			if (given == null || given.isEmpty()) {
				c.send(t.joinReply(null).put(1, "1"));
				return;
			}
			if (!given.equals(t.password)) {
				c.send(new Msg(75).put(1, 1).put(2, "Wrong table password"));
				return;
			}
		}
		if (c.user.money < t.bet * Table.MIN_BETS) {
			c.send(new Msg(75).put(1, 1).put(2, "You need " + t.bet * Table.MIN_BETS + " chips for this table"));
			return;
		}
		if (!t.has(c.user) && t.players() >= t.maxSeats) {
			c.send(new Msg(75).put(1, 1).put(2, "The table is full"));
			return;
		}
		if (c.table != null && c.table != t)
			leave(c, false);
		c.table = t;
		c.send(t.joinReply(c.user));
		t.sit(c.user, m.num(34, -1));
	}

	/** The user leaves its table; told = send the leave to the user as well. */
	void leave(Server.Conn c, boolean told) {
		Table t = c.table;
		if (t == null || c.user == null)
			return;
		c.table = null;
		t.leave(c.user, told);
	}
}
