package stub.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in game server for local runs and tests: accounts and sessions (register, login, token
 * login, logout), the home screen's user info and badges, and each user's notices. In memory only.
 */
final class Accounts {
	static final long START_MONEY = 100000;
	/** The event page that home's event icon opens (the login reply's buttonlink; the help stand-in serves it). */
	static final String EVENT_PAGE = "http://help.example/help/index.php?query=su-kien&lang=en&color=ffffff";

	/** One account; the user name is also the player id (a35) everywhere. */
	static final class User {
		final String name;
		String password;
		String token;
		long money = START_MONEY;
		int xp;
		int stars;
		int vip;
		int gender;
		String avatar = "0";
		String displayName, phone = "", address = "", birthday = "", status = "";
		boolean regGiftTaken;
		String dailyDay = "", dailyOffered = "";
		int wins, games;
		final Set<String> friends = new LinkedHashSet<String>();
		final Set<String> friendRequests = new LinkedHashSet<String>();
		final Set<Integer> missionsTaken = new LinkedHashSet<Integer>();
		final Set<String> items = new LinkedHashSet<String>();
		final List<String[]> notices = new ArrayList<String[]>();
		final Map<Integer, int[]> records = new LinkedHashMap<Integer, int[]>();
		Server.Conn conn;
		final boolean bot;

		User(String name, String password, boolean bot) {
			this.name = name;
			this.password = password;
			this.displayName = name;
			this.bot = bot;
		}

		int level() {
			return 1 + xp / 100;
		}

		/** Hands won, drawn and lost in one game. */
		int[] record(int game) {
			int[] r = records.get(game);
			if (r == null)
				records.put(game, r = new int[3]);
			return r;
		}

		int levelPercent() {
			return xp % 100;
		}

		/** Adds a notice for the notification centre: title, text. */
		void notice(String title, String text) {
			notices.add(new String[] { title, text });
		}
	}

	private final Server server;
	final Map<String, User> users = new LinkedHashMap<String, User>();

	Accounts(Server server) {
		this.server = server;
	}

	User find(String name) {
		return name == null ? null : users.get(name.trim().toLowerCase());
	}

	User create(String name, String password, boolean bot) {
		User u = new User(name.trim(), password, bot);
		users.put(u.name.toLowerCase(), u);
		return u;
	}

	boolean handle(Server.Conn c, int ext, Msg m) {
		switch (ext) {
		case 35:
			register(c, m);
			return true;
		case 32:
			login(c, m);
			return true;
		case 72:
			tokenLogin(c, m);
			return true;
		case 33:
			logout(c);
			return true;
		case 111:
			if (c.user != null)
				c.send(homeInfo(c.user));
			return true;
		case 119:
			if (c.user != null) {
				server.social.offerDaily(c);
				c.send(notices(c.user));
			}
			return true;
		case 86:
			if (c.user != null)
				c.send(new Msg(86).put(125, server.social.unreadMail(c.user)).put(127, server.social.globalCount()));
			return true;
		default:
			return false;
		}
	}

	private void register(Server.Conn c, Msg m) {
		String name = m.get(35, "").trim();
		String pass = m.get(19, "");
		Msg reply = new Msg(35);
		if (name.length() < 3 || pass.length() < 3) {
			reply.put(1, 1).put(2, "User name and password need at least 3 characters");
		} else if (find(name) != null) {
			reply.put(1, 2).put(2, "The user name " + name + " is taken");
		} else {
			User u = create(name, pass, false);
			u.notice("Welcome", "Welcome, " + u.name + "! You start with " + u.money + " chips.");
			server.social.news(0, "New player", u.name + " joined the game");
			reply.put(1, 0).put(2, "Account " + u.name + " registered");
		}
		c.send(reply);
	}

	private void login(Server.Conn c, Msg m) {
		String name = m.get(35, "").trim();
		String pass = m.get(19, "");
		// a social login (a166 1) is named by its profile's id (a146, Base64 JSON), not a35
		java.util.regex.Matcher id = java.util.regex.Pattern.compile("\"id\":\"(\\w+)\"").matcher(
				new String(Base64.getMimeDecoder().decode(m.get(146, "")), StandardCharsets.UTF_8));
		boolean social = m.num(166, 0) == 1 && id.find();
		if (social)
			name = "fb" + id.group(1);
		User u = find(name);
		if (u == null && social) {
			// a social login creates its account on first use; the social network vouches for it
			u = create(name, pass, false);
		} else if (u == null || u.bot || !social && !u.password.equals(pass)) {
			c.send(new Msg(32).put(1, 1).put(2, "Wrong user name or password").put(3, name).put("buttonlink", ""));
			return;
		}
		loggedIn(c, u);
	}

	/** ext 72: a token from an earlier login logs in again; a user name gets a new password (reply a31 text, a32 no SMS number). */
	private void tokenLogin(Server.Conn c, Msg m) {
		String key = m.get(35, "").trim();
		for (User u : users.values())
			if (key.equals(u.token)) {
				loggedIn(c, u);
				return;
			}
		User u = find(key);
		Msg reply = new Msg(72);
		if (u == null || u.bot) {
			reply.put(31, "No account named " + key);
		} else {
			u.password = Integer.toString(100000 + (int) (Math.random() * 900000));
			reply.put(31, "New password for " + u.name + ": " + u.password);
		}
		c.send(reply);
	}

	private void loggedIn(Server.Conn c, User u) {
		if (u.conn != null && u.conn != c) {
			server.lobby.leave(u.conn, false);
			u.conn.user = null;
		}
		u.conn = c;
		c.user = u;
		u.token = UUID.randomUUID().toString();
		Msg reply = new Msg(32).put(1, 0).put(2, "").put(3, u.name).put(35, u.name)
				.put(90, u.money).put(96, u.level()).put(130, "Level " + u.level()).put(6, u.avatar).put(28, u.stars)
				.put(166, 0).put(167, "").put(160, 0).put(117, "")
				.put(165, "").put(0, 0).put(4, "").put(98, "").put(97, "").put("sid", u.token)
				.put("reggift", u.regGiftTaken ? 0 : Social.REG_GIFT).put("buttonlink", Social.b64(EVENT_PAGE));
		c.send(reply);
	}

	private void logout(Server.Conn c) {
		if (c.user != null) {
			server.lobby.leave(c, false);
			c.user.conn = null;
			c.user.token = null;
			c.user = null;
		}
		c.send(new Msg(33).put(1, "0"));
	}

	/** The connection closed: the user leaves its table and goes offline. */
	void dropped(Server.Conn c) {
		if (c.user != null) {
			server.lobby.leave(c, false);
			if (c.user.conn == c)
				c.user.conn = null;
			c.user = null;
		}
	}

	Msg homeInfo(User u) {
		Msg m = new Msg(111).put(90, u.money).put(6, u.avatar).put(173, u.vip).put(96, u.levelPercent())
				.put(130, "Level " + u.level()).put(28, u.stars);
		// the items the user owns, shown on home by their image key
		for (String item : u.items)
			m.add(new Msg(87).put(6, item));
		return m;
	}

	/** ext 70 to every user online; a button carries its request as the client sends it back (Base64 XML). */
	void announce(int level, String text, String action, String button, int ext) {
		String buttons = button == null ? "" : "1:" + Base64.getEncoder().encodeToString(
				new Msg(ext).toXml().getBytes(StandardCharsets.UTF_8)) + ":" + button;
		for (User u : users.values())
			if (u.conn != null) {
				if (level == 0)
					u.notice("Notice", text);
				u.conn.send(new Msg(70).put(84, level).put(36, 0).put(87, "Notice").put(35, "Notice").put(2, text)
						.put(65, buttons).put(66, action).put(9, level == 0 ? 1 : 0)
						.put(8, System.currentTimeMillis() / 1000));
			}
	}

	/** ext 119: the user's notices as the client's Base64 JSON. */
	private Msg notices(User u) {
		StringBuilder list = new StringBuilder("[");
		for (int i = 0; i < u.notices.size(); i++) {
			String[] n = u.notices.get(i);
			String texts = "[" + json(n[1]) + "," + json(n[1]) + "]";
			if (i > 0)
				list.append(',');
			list.append('{').append(json(Msg.attr(191))).append(':').append(json(n[0])).append(',')
					.append(json(Msg.attr(84))).append(":\"0\",\"contentType\":\"0\",").append(json(Msg.attr(87)))
					.append(":\"").append(i).append("\",").append(json(Msg.attr(2))).append(':').append(json(texts))
					.append(',').append(json(Msg.attr(192))).append(":\"\"}");
		}
		list.append(']');
		String data = "{" + json(Msg.attr(1)) + ":0," + json(Msg.attr(2)) + ":\"\"," + json(Msg.attr(146)) + ":{"
				+ json(Msg.attr(190)) + ":" + list + "}}";
		return new Msg(119).put(146, Base64.getEncoder().encodeToString(data.getBytes(StandardCharsets.UTF_8)));
	}

	static String json(String s) {
		StringBuilder sb = new StringBuilder("\"");
		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);
			if (ch == '"' || ch == '\\')
				sb.append('\\').append(ch);
			else if (ch < 0x20)
				sb.append(String.format("\\u%04x", (int) ch));
			else
				sb.append(ch);
		}
		return sb.append('"').toString();
	}
}
