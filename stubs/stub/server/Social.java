/*
 * Serves a user's social and shop requests on a live connection: handle dispatches on the ext
 * number, answers with Msg replies through Conn.send, and returns false when nobody is logged in,
 * when the ext is unknown, or when a table chat arrives off a table, so the caller can route the
 * request elsewhere. Mails, the Loc gift pool and its log, news and the mail and gift id counters
 * live only in this object's lists and fields. Money, friends, items, missions and profile fields
 * are changed directly on the Accounts.User objects; after most money changes a homeInfo reply
 * follows, so the client's balance stays current. tell reaches only users with a connection, and
 * Table's results call news to post big wins.
 */
package stub.server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Stand-in game server for local runs and tests: friends and chat, mail, profiles, achievements and
 * ranking, top-up (which as billing credits nothing), shop, missions, gifts, spin, Loc, table
 * invites, kicks and gifts by phone, all from the server's own state.
 */
final class Social {
	/** One mail; the id is global. */
	static final class Mail {
		final int id;
		final String from, to, title, body, time;
		boolean read;

		Mail(int id, String from, String to, String title, String body) {
			this.id = id;
			this.from = from;
			this.to = to;
			this.title = title;
			this.body = body;
			this.time = new java.text.SimpleDateFormat("dd/MM HH:mm").format(new java.util.Date());
		}
	}

	/** Shop items: id, name, price. */
	static final String[][] ITEMS = { { "1", "Avatar 1", "5000" }, { "2", "Avatar 2", "10000" },
			{ "3", "Lucky charm", "20000" }, { "4", "VIP card", "50000" } };
	/** Spin hands and what each pays, in spins' costs. */
	static final String[][] SPIN_PRIZES = { { "Four of a kind", "50" }, { "Full house", "20" }, { "Flush", "10" },
			{ "Three of a kind", "5" }, { "Two pairs", "2" } };
	static final String[] MISSIONS = { "Play 3 hands", "Win a hand", "Add a friend" };
	static final int REG_GIFT = 5000, SPIN_COST = 1000, LOC_SLOTS = 6, ITEM_DAYS = 30;

	private final Server server;
	private final List<Mail> mails = new ArrayList<Mail>();
	/** Loc picked: from, to, amount, time; and the gifts waiting: id, from, amount. */
	private final List<String[]> locLog = new ArrayList<String[]>(), locPool = new ArrayList<String[]>();
	/** Global news: title, text, time, tab (0 News, 1 Events). */
	private final List<String[]> news = new ArrayList<String[]>();
	private final Random random = new Random();
	private int mailIds, locIds;

	Social(Server server) {
		this.server = server;
	}

	boolean handle(Server.Conn c, int ext, Msg m) {
		Accounts.User u = c.user;
		if (u == null)
			return false;
		switch (ext) {
		case 38: friends(c, m.num(94, 0), m.num(95, 50)); return true;
		case 29: addFriend(c, name(m)); return true;
		case 51: acceptFriend(c, name(m)); return true;
		case 52: removeFriend(c, name(m)); return true;
		case 31: chat(c, m); return true;
		case 25:
			if (c.table == null)
				return false;
			for (Accounts.User o : server.accounts.users.values())
				if (o.conn != null && o.conn.table == c.table)
					o.conn.send(new Msg(25).put(35, u.name).put(87, u.name).put(67, m.get(67, "")));
			return true;
		case 41: mailList(c, m.num(84, -1), m.num(94, 0), m.num(95, 10)); return true;
		case 82: readMail(c, m.num(81, -1)); return true;
		case 43: case 44:
			if (m.get(93) == null && m.get(30) == null)
				deleteMail(c, m.num(81, -1), "Mail deleted");
			else
				sendMail(c, m);
			return true;
		case 108: deleteMail(c, m.num(81, -1), "Reported as spam"); return true;
		case 106: friendPicker(c); return true;
		case 56: profile(c, m); return true;
		case 62: updateProfile(c, m); return true;
		case 63: setAvatar(c, m); return true;
		case 75: changePassword(c, m); return true;
		case 68: achievements(c, m); return true;
		case 120: case 67: case 66: ranking(c, ext, m.num(23, 0)); return true;
		case 27:
			// a195 SMS, a196 card, a197 in-app (the client offers it only with the billing permission)
			c.send(new Msg(27).put(195, 1).put(196, 1).put(197, 1).put(90, u.money)
					.add(new Msg().put(22, "card").put(29, "card:viettel").put(30, "Scratch card").put(32, 10000)
							.put(90, 10000).put(33, 10000))
					.add(new Msg().put(22, "sms").put(29, "sms:8700").put(30, "SMS top-up").put(31, "TOPUP " + u.name)
							.put(32, "8700").put(90, 5000).put(33, 10000)));
			return true;
		case 71:
			c.send(new Msg(75).put(1, 1).put(2, "Card " + m.get(107, "") + " was not accepted: this server takes no payments"));
			return true;
		case 36:
			if (m.num(95, 150) < 150)
				newsList(c, m.num(115, 0), 0);
			else
				category(c, m.num(84, 3));
			return true;
		case 47: newsList(c, m.num(115, 0), m.num(94, 0)); return true;
		case 48: newsItem(c, m.num(81, -1)); return true;
		case 37: case 59: items(c, ext, m.num(115, 0)); return true;
		case 58: owned(c); return true;
		case 55: {
			Accounts.User o = server.accounts.find(m.get(68, ""));
			if (o != null)
				tell(o, new Msg(55).put(87, u.name).put(68, o.name).put(84, m.get(84, "1")));
			return true;
		}
		case 76:
			toast(c, c.table == null ? "Join a table first" : "The table is set for " + m.num(18, 4) + " players");
			return true;
		case 80: case 81: buy(c, m.get(81, "")); return true;
		case 60: case 61: sell(c, m.get(81, "")); return true;
		case 122: missions(c); return true;
		case 123: case 124: missionDone(c, m.get(81, m.get(35, ""))); return true;
		case 144: case 145: gift(c, ext); return true;
		case 130: case 131: case 132: case 133: spin(c, ext, m); return true;
		case 125: case 127: case 128: case 129: loc(c, ext, m); return true;
		case 46: invite(c, m.get(71, "")); return true;
		case 34: kick(c, m.get(71, "")); return true;
		case 74:
			c.send(new Msg(74).put(31, "Gift code for " + u.name).put(32, m.get(71, "")));
			return true;
		case 109:
			c.send(new Msg(75).put(2, "Thank you for your comment"));
			return true;
		default:
			return false;
		}
	}

	private static String name(Msg m) {
		String n = m.get(71);
		return n != null ? n : m.get(35, "");
	}

	static String b64(String s) {
		return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
	}

	static String unb64(String s) {
		try {
			return new String(Base64.getDecoder().decode(s), StandardCharsets.UTF_8);
		} catch (RuntimeException e) {
			return s;
		}
	}

	private void toast(Server.Conn c, String text) {
		c.send(new Msg(75).put(2, text));
	}

	private static void tell(Accounts.User u, Msg m) {
		if (u != null && u.conn != null)
			u.conn.send(m);
	}

	// ---- friends and chat ----

	/** A user row as friend, ranking and picker lists read it (a84 1 = friend, 0 = request). */
	private Msg userRow(Accounts.User o, int state) {
		Msg row = new Msg().put(35, o.name).put(6, o.avatar).put(14, b64(o.status)).put(88, o.conn != null ? 1 : 0)
				.put(90, o.money).put(84, state).put(28, o.stars).put(96, o.level()).put(173, o.vip);
		if (o.conn != null && o.conn.table != null) {
			Table t = o.conn.table;
			row.put(23, t.game).put(18, t.bet).put(24, t.room).put(200, t.maxSeats).put(12, t.district).put(27, t.id);
		}
		return row;
	}

	private void friends(Server.Conn c, int offset, int limit) {
		List<Msg> rows = new ArrayList<Msg>();
		for (String f : c.user.friends)
			rows.add(userRow(server.accounts.find(f), 1));
		for (String f : c.user.friendRequests)
			rows.add(userRow(server.accounts.find(f), 0));
		for (Accounts.User o : server.accounts.users.values())
			if (o.friendRequests.contains(c.user.name))
				rows.add(userRow(o, 2));
		Msg reply = new Msg(38).put(94, offset).put(95, limit).put(82, rows.size());
		for (int i = offset; i < Math.min(rows.size(), offset + limit); i++)
			reply.add(rows.get(i));
		c.send(reply);
	}

	private void addFriend(Server.Conn c, String name) {
		Accounts.User o = server.accounts.find(name);
		if (o == null || o == c.user || o.bot) {
			c.send(new Msg(75).put(1, 1).put(2, "No user named " + name));
			return;
		}
		if (c.user.friendRequests.contains(o.name)) {
			acceptFriend(c, o.name);
			return;
		}
		o.friendRequests.add(c.user.name);
		o.notice("Friend request", c.user.name + " wants to be your friend");
		tell(o, new Msg(29).put(1, 0).put(71, c.user.name).put(2, c.user.name + " wants to be your friend"));
		c.send(new Msg(29).put(1, 0).put(71, o.name).put(2, "Friend request sent to " + o.name));
	}

	private void acceptFriend(Server.Conn c, String name) {
		Accounts.User o = server.accounts.find(name);
		if (o == null || !c.user.friendRequests.remove(o.name)) {
			c.send(new Msg(75).put(1, 1).put(2, "No friend request from " + name));
			return;
		}
		c.user.friends.add(o.name);
		o.friends.add(c.user.name);
		c.send(new Msg(51).put(71, o.name).put(2, "You and " + o.name + " are friends"));
		tell(o, new Msg(51).put(71, c.user.name).put(2, c.user.name + " accepted your friend request"));
	}

	private void removeFriend(Server.Conn c, String name) {
		Accounts.User o = server.accounts.find(name);
		if (o == null) {
			c.send(new Msg(75).put(1, 1).put(2, "No user named " + name));
			return;
		}
		c.user.friends.remove(o.name);
		c.user.friendRequests.remove(o.name);
		o.friends.remove(c.user.name);
		o.friendRequests.remove(c.user.name);
		c.send(new Msg(52).put(71, o.name).put(2, o.name + " is not on your list any more"));
		tell(o, new Msg(52).put(71, c.user.name).put(2, ""));
	}

	private void chat(Server.Conn c, Msg m) {
		String text = m.get(67, "");
		Accounts.User o = server.accounts.find(m.get(68, m.get(71, "")));
		if (o == null || text.isEmpty()) {
			c.send(new Msg(31).put(1, 1).put(2, o == null ? "No such user" : "Empty message"));
			return;
		}
		Msg msg = new Msg(31).put(1, 0).put(87, c.user.name).put(68, o.name).put(67, text)
				.put(92, new java.text.SimpleDateFormat("HH:mm dd/MM/yyyy").format(new java.util.Date())).put(84, 0);
		if (o.conn != null)
			o.conn.send(msg);
		else
			o.notice("Message from " + c.user.name, unb64(text));
		c.send(new Msg(31).put(1, 0).put(87, c.user.name).put(68, o.name).put(67, text).put(92, msg.get(92)).put(84, 1));
	}

	// ---- mail ----

	int unreadMail(Accounts.User u) {
		int n = 0;
		for (Mail x : mails)
			n += x.to.equals(u.name) && !x.read ? 1 : 0;
		return n;
	}

	int globalCount() {
		return server.accounts.users.size();
	}

	/** listId -1 = inbox, 0 = sent. */
	private void mailList(Server.Conn c, int listId, int offset, int count) {
		List<Mail> list = new ArrayList<Mail>();
		for (Mail x : mails)
			if (listId == 0 ? x.from.equals(c.user.name) : x.to.equals(c.user.name))
				list.add(0, x);
		Msg reply = new Msg(41).put(84, listId).put(94, offset).put(95, count).put(82, list.size())
				.put("unread", unreadMail(c.user));
		for (int i = offset; i < Math.min(list.size(), offset + count); i++)
			reply.add(mailRow(list.get(i), listId == 0));
		c.send(reply);
	}

	private Msg mailRow(Mail x, boolean sent) {
		Accounts.User other = server.accounts.find(sent ? x.to : x.from);
		return new Msg().put(81, x.id).put(124, sent ? x.to : x.from).put(30, b64(x.title)).put(93, b64(x.body))
				.put(92, x.time).put(6, other == null ? "0" : other.avatar).put(85, x.read || sent ? 1 : 0);
	}

	private Mail mail(Server.Conn c, int id) {
		for (Mail x : mails)
			if (x.id == id && (x.to.equals(c.user.name) || x.from.equals(c.user.name)))
				return x;
		return null;
	}

	private void readMail(Server.Conn c, int id) {
		Mail x = mail(c, id);
		if (x == null) {
			toast(c, "No such mail");
			return;
		}
		if (x.to.equals(c.user.name))
			x.read = true;
		Msg reply = mailRow(x, false);
		reply.params.put(Msg.attr(22), Msg.ext(42));
		c.send(reply);
	}

	private void sendMail(Server.Conn c, Msg m) {
		String to = m.get(71, m.get(68, m.get(35, "")));
		Accounts.User o = server.accounts.find(to);
		String title = unb64(m.get(93, "")), body = unb64(m.get(30, ""));
		if (o == null || o.bot) {
			c.send(new Msg(43).put(1, 1).put(2, "No user named " + to));
			return;
		}
		if (body.trim().isEmpty()) {
			c.send(new Msg(43).put(1, 2).put(2, "The mail is empty"));
			return;
		}
		Mail x = new Mail(++mailIds, c.user.name, o.name, title, body);
		mails.add(x);
		tell(o, new Msg(111).put(90, o.money).put(6, o.avatar).put(125, unreadMail(o)).put(127, globalCount()));
		c.send(new Msg(43).put(1, 0).put(81, -1).put(2, "Mail sent to " + o.name));
	}

	private void deleteMail(Server.Conn c, int id, String text) {
		Mail x = mail(c, id);
		if (x == null) {
			c.send(new Msg(43).put(1, 1).put(2, "No such mail"));
			return;
		}
		mails.remove(x);
		c.send(new Msg(43).put(1, 0).put(81, id).put(2, text));
	}

	private void friendPicker(Server.Conn c) {
		Msg reply = new Msg(106);
		for (String f : c.user.friends)
			reply.add(userRow(server.accounts.find(f), 1));
		c.send(reply);
	}

	// ---- profiles, achievements, ranking ----

	private void profile(Server.Conn c, Msg m) {
		Accounts.User o = server.accounts.find(name(m));
		if (o == null)
			o = c.user;
		Msg reply = new Msg(56).put(35, o.name).put(110, b64(o.address)).put(113, o.birthday).put(111, b64(o.displayName))
				.put(109, o.gender).put(28, o.stars).put(130, "Level " + o.level()).put(90, o.money).put(6, o.avatar)
				.put(112, o.phone).put(14, b64(o.status)).put(173, o.vip).put(174, o.avatar).put(164, 0)
				.put(96, o.level()).put(84, c.user.friends.contains(o.name) ? "1" : c.user.friendRequests.contains(o.name) ? "0"
						: o.friendRequests.contains(c.user.name) ? "2" : null);
		c.send(reply);
	}

	private void updateProfile(Server.Conn c, Msg m) {
		Accounts.User u = c.user;
		if (m.get(111) != null)
			u.displayName = unb64(m.get(111));
		if (m.get(110) != null)
			u.address = unb64(m.get(110));
		if (m.get(14) != null)
			u.status = unb64(m.get(14));
		u.birthday = m.get(113, u.birthday);
		u.phone = m.get(112, u.phone);
		u.gender = m.num(109, u.gender);
		c.send(new Msg(62).put(1, 0).put(2, "Profile saved"));
	}

	private void setAvatar(Server.Conn c, Msg m) {
		String flag = m.get(81, m.get(6, ""));
		if (!flag.equals("0") && !c.user.items.contains(flag)) {
			c.send(new Msg(63).put(1, 1).put(2, "You do not own this avatar"));
			return;
		}
		c.user.avatar = flag;
		c.send(new Msg(63).put(1, 0).put(6, flag).put(2, "Avatar changed"));
	}

	private void changePassword(Server.Conn c, Msg m) {
		String oldMd5 = m.get(104, ""), fresh = m.get(105, "");
		if (!oldMd5.equalsIgnoreCase(md5(c.user.password)) && !oldMd5.equals(c.user.password)) {
			toast(c, "The old password is wrong");
			return;
		}
		if (fresh.length() < 3) {
			toast(c, "The new password is too short");
			return;
		}
		c.user.password = fresh;
		toast(c, "Password changed");
	}

	static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
				sb.append(String.format("%02x", b));
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}

	private void achievements(Server.Conn c, Msg m) {
		Accounts.User o = server.accounts.find(name(m));
		if (o == null)
			o = c.user;
		Msg reply = new Msg(68).put(35, o.name);
		for (int game : Lobby.GAMES)
			reply.add(new Msg().put(23, game).put(134, o.record(game)[0]).put(132, o.record(game)[1])
					.put(135, o.record(game)[2]));
		c.send(reply);
	}

	/** 120 VIP, 67 richest, 66 most wins in the game; real players and server seats alike. */
	private void ranking(Server.Conn c, final int ext, int game) {
		List<Accounts.User> all = new ArrayList<Accounts.User>(server.accounts.users.values());
		Collections.sort(all, (a, b) -> ext == 120 ? b.vip * 1000 + b.level() - a.vip * 1000 - a.level()
				: ext == 67 ? Long.compare(b.money, a.money) : b.record(game)[0] - a.record(game)[0]);
		Msg reply = new Msg(ext).put(23, game).put(94, 0).put(95, 20).put(82, Math.min(20, all.size()));
		for (int i = 0; i < Math.min(20, all.size()); i++)
			reply.add(userRow(all.get(i), c.user.friends.contains(all.get(i).name) ? 1 : 0).put(15, i + 1));
		c.send(reply);
	}

	// ---- shop, missions, gifts ----

	void news(int tab, String title, String text) {
		news.add(0, new String[] { title, text, new java.text.SimpleDateFormat("dd/MM HH:mm").format(new java.util.Date()),
				String.valueOf(tab) });
	}

	/** Category tabs (reply 36): mode 1 news (tab 0 by ext 36, tab 1 by ext 47), 2 avatars, 3 shop. */
	private void category(Server.Conn c, int mode) {
		String[] tabs = mode == 1 ? new String[] { "News", "Events" } : mode == 2 ? new String[] { "Avatars" }
				: new String[] { "Items", "Avatars" };
		Msg reply = new Msg(36).put(84, mode).put(30, mode == 1 ? "News" : "Shop");
		for (int i = 0; i < tabs.length; i++)
			reply.add(new Msg().put(80, b64(tabs[i])).put(30, b64(tabs[i])).put(81, i).put(116, mode).put(79, i == 0 ? 1 : 0));
		c.send(reply);
	}

	/** News rows (reply 47): the entries of tab order (0 News, 1 Events), newest first; 81 the news id. */
	private void newsList(Server.Conn c, int order, int offset) {
		List<Integer> tab = new ArrayList<Integer>();
		for (int i = 0; i < news.size(); i++)
			if (news.get(i)[3].equals(String.valueOf(order)))
				tab.add(i);
		Msg reply = new Msg(47).put(115, order).put(94, offset).put(95, 10).put(82, tab.size());
		for (int j = offset; j < Math.min(tab.size(), offset + 10); j++) {
			int i = tab.get(j);
			reply.add(new Msg().put(91, j < 3 ? 1 : 0).put(92, news.get(i)[0]).put(30, b64(news.get(i)[1])).put(81, i)
					.put(124, news.get(i)[2]));
		}
		c.send(reply);
	}

	private void newsItem(Server.Conn c, int id) {
		if (id < 0 || id >= news.size()) {
			toast(c, "No such news");
			return;
		}
		c.send(new Msg(48).put(93, b64(news.get(id)[1])).put(30, b64(news.get(id)[0])));
	}

	/** Shop rows (replies 37 and 59); a59 list shows avatars only. Price in a161, days owned in a86, text in a80. */
	private void items(Server.Conn c, int ext, int order) {
		Msg reply = new Msg(ext).put(115, order).put(90, c.user.money);
		for (String[] item : ITEMS)
			if (ext == 37 && order == 0 || item[1].startsWith("Avatar"))
				reply.add(itemRow(item, c.user.items.contains(item[0])));
		c.send(reply);
	}

	private static Msg itemRow(String[] item, boolean owned) {
		return new Msg().put(81, item[0]).put(30, item[1]).put(138, item[1]).put(6, item[0]).put(44, item[2])
				.put(33, item[2]).put(84, owned ? 1 : 0).put(161, item[2]).put(86, ITEM_DAYS)
				.put(80, item[1] + ", " + item[2] + " chips");
	}

	private void owned(Server.Conn c) {
		Msg reply = new Msg(58);
		for (String[] item : ITEMS)
			if (c.user.items.contains(item[0]))
				reply.add(itemRow(item, true));
		c.send(reply);
	}

	private String[] item(String id) {
		for (String[] item : ITEMS)
			if (item[0].equals(id))
				return item;
		return null;
	}

	private void buy(Server.Conn c, String id) {
		String[] item = item(id);
		long price = item == null ? 0 : Long.parseLong(item[2]);
		if (item == null)
			toast(c, "No such item");
		else if (c.user.money < price)
			toast(c, "Not enough money for " + item[1]);
		else {
			c.user.money -= price;
			c.user.items.add(item[0]);
			toast(c, "Bought " + item[1] + " for " + price);
			c.send(server.accounts.homeInfo(c.user));
		}
	}

	private void sell(Server.Conn c, String id) {
		String[] item = item(id);
		if (item == null || !c.user.items.contains(item[0])) {
			toast(c, "You do not own this item");
			return;
		}
		if (item[1].startsWith("Avatar"))
			c.user.avatar = item[0];
		toast(c, "Used " + item[1]);
	}

	private boolean missionDone(Accounts.User u, int i) {
		return i == 0 ? u.games >= 3 : i == 1 ? u.wins >= 1 : !u.friends.isEmpty();
	}

	/** Reply 122: a14 1 = the reward was taken (the client's tick); a tap on another claims it (123). */
	private void missions(Server.Conn c) {
		Msg reply = new Msg(122);
		for (int i = 0; i < MISSIONS.length; i++)
			reply.add(new Msg().put(30, MISSIONS[i]).put(81, i).put(14, c.user.missionsTaken.contains(i) ? 1 : 0));
		c.send(reply);
	}

	private void missionDone(Server.Conn c, String id) {
		int i;
		try {
			i = Integer.parseInt(id);
		} catch (NumberFormatException e) {
			i = -1;
		}
		if (i < 0 || i >= MISSIONS.length || !missionDone(c.user, i) || !c.user.missionsTaken.add(i)) {
			c.send(new Msg(75).put(1, 1).put(2, "The mission is not done yet, or its reward was taken"));
			return;
		}
		c.user.money += 2000;
		toast(c, "Mission done: +2000");
		c.send(server.accounts.homeInfo(c.user));
	}

	/** The daily gift (144 with money and level), offered once a day when home opens; its button claims it. */
	void offerDaily(Server.Conn c) {
		String today = java.time.LocalDate.now().toString();
		if (!today.equals(c.user.dailyDay) && !today.equals(c.user.dailyOffered)) {
			c.user.dailyOffered = today;
			c.send(new Msg(144).put("money", 1000L * c.user.level()).put("level", c.user.level()));
		}
	}

	private void gift(Server.Conn c, int ext) {
		Accounts.User u = c.user;
		String today = java.time.LocalDate.now().toString();
		boolean taken = ext == 144 ? today.equals(u.dailyDay) : u.regGiftTaken;
		if (taken) {
			toast(c, "The gift was already taken");
			return;
		}
		long amount = ext == 144 ? 1000L * u.level() : REG_GIFT;
		u.money += amount;
		if (ext == 144)
			u.dailyDay = today;
		else
			u.regGiftTaken = true;
		toast(c, "Gift: +" + amount);
		c.send(server.accounts.homeInfo(u));
	}

	// ---- spin and Loc ----

	private void spin(Server.Conn c, int ext, Msg m) {
		Accounts.User u = c.user;
		if (ext == 131) {
			if (u.money < SPIN_COST) {
				c.send(new Msg(131).put(1, 1).put(2, "Not enough money to spin"));
				return;
			}
			// five of the 28 cards (ranks 8 to ace, four suits), each as rank x 10 + suit; the hand pays
			List<Integer> deck = new ArrayList<Integer>();
			for (int card = 0; card < 28; card++)
				deck.add((8 + card / 4) * 10 + card % 4);
			Collections.shuffle(deck, random);
			int[] counts = new int[15];
			StringBuilder cards = new StringBuilder();
			boolean flush = true;
			for (int k = 0; k < 5; k++) {
				counts[deck.get(k) / 10]++;
				flush &= deck.get(k) % 10 == deck.get(0) % 10;
				cards.append(k == 0 ? "" : ",").append(deck.get(k));
			}
			java.util.Arrays.sort(counts);
			int hand = counts[14] == 4 ? 0 : counts[14] == 3 && counts[13] == 2 ? 1 : flush ? 2 : counts[14] == 3 ? 3
					: counts[13] == 2 ? 4 : -1;
			long win = hand < 0 ? 0 : SPIN_COST * Long.parseLong(SPIN_PRIZES[hand][1]);
			u.money += win - SPIN_COST;
			c.send(new Msg(131).put(1, 200).put(40, cards).put(44, u.money / SPIN_COST).put(90, win)
					.put(2, hand < 0 ? "No win" : SPIN_PRIZES[hand][0] + ": you win " + win));
			c.send(server.accounts.homeInfo(u));
			return;
		}
		if (ext == 133) {
			invite(c, m.get(71, ""));
			return;
		}
		Msg reply = new Msg(130).put(44, u.money / SPIN_COST).put(2, "A spin costs " + SPIN_COST);
		for (String[] prize : SPIN_PRIZES)
			reply.add(new Msg().put(81, prize[0]).put(90, SPIN_COST * Long.parseLong(prize[1])));
		c.send(reply);
	}

	private void loc(Server.Conn c, int ext, Msg m) {
		Accounts.User u = c.user;
		switch (ext) {
		case 127: {
			// the slot tapped is face down: the server draws one of the gifts waiting (a81 its id)
			List<String[]> waiting = locWaiting(u);
			if (waiting.isEmpty()) {
				c.send(new Msg(127).put(1, 1).put(44, 0).put(2, "No gifts yet"));
				return;
			}
			String[] gift = waiting.get(random.nextInt(Math.min(LOC_SLOTS, waiting.size())));
			long amount = Long.parseLong(gift[2]);
			Msg reply = locSlots(new Msg(127), u).put(1, 200).put(81, gift[0]).put(90, amount).put(44, waiting.size() - 1)
					.put(2, gift[1] + " sent you " + amount);
			locPool.remove(gift);
			u.money += amount;
			locLog.add(new String[] { gift[1], u.name, gift[2], new java.text.SimpleDateFormat("HH:mm dd/MM").format(new java.util.Date()) });
			c.send(reply);
			c.send(server.accounts.homeInfo(u));
			return;
		}
		case 128: {
			// with no recipient (a71), as the Loc screen sends it, the amount goes to the pool for others to pick
			long amount = m.num(90, 0);
			Accounts.User to = m.get(71) == null ? null : server.accounts.find(m.get(71));
			if (amount <= 0 || amount > u.money || to == null && m.get(71) != null) {
				c.send(new Msg(128).put(1, 1).put(2, amount > 0 && amount <= u.money ? "No such user" : "Not enough money"));
				return;
			}
			u.money -= amount;
			c.send(server.accounts.homeInfo(u));
			if (to == null) {
				locPool.add(new String[] { Integer.toString(++locIds), u.name, Long.toString(amount) });
				c.send(new Msg(128).put(1, 200).put(44, u.money / 1000).put(2, "Your gift of " + amount + " is waiting to be picked"));
				return;
			}
			to.money += amount;
			tell(to, new Msg(14).put(124, u.name).put(71, to.name).put(72, amount).put(73, amount).put(159, 1));
			c.send(new Msg(128).put(1, 200).put(44, u.money / 1000).put(2, "Sent " + amount + " to " + to.name));
			return;
		}
		case 129: {
			// a84 1: the user's own (a71 the other side, a92 the time); 0: everyone's (a124 from, a71 to)
			boolean mine = m.num(84, 0) == 1;
			Msg reply = new Msg(129).put(84, mine ? 1 : 0);
			for (String[] e : locLog)
				if (!mine || e[0].equals(u.name) || e[1].equals(u.name))
					reply.add(new Msg().put(124, e[0]).put(71, mine && e[1].equals(u.name) ? e[0] : e[1]).put(90, e[2])
							.put(92, mine ? e[3] : null));
			c.send(reply);
			return;
		}
		default: {
			long sent = 0, received = 0;
			for (String[] e : locLog) {
				sent += e[0].equals(u.name) ? Long.parseLong(e[2]) : 0;
				received += e[1].equals(u.name) ? Long.parseLong(e[2]) : 0;
			}
			c.send(locSlots(new Msg(125), u).put(44, locWaiting(u).size()).put(201, sent).put(202, received));
		}
		}
	}

	/** Gifts in the Loc pool from other players: id, sender, amount. */
	private List<String[]> locWaiting(Accounts.User u) {
		List<String[]> waiting = new ArrayList<String[]>();
		for (String[] gift : locPool)
			if (!gift[1].equals(u.name))
				waiting.add(gift);
		return waiting;
	}

	/** The six slots (a81 name, a90 amount): the first gifts waiting, then empty ones. */
	private Msg locSlots(Msg reply, Accounts.User u) {
		List<String[]> waiting = locWaiting(u);
		for (int i = 0; i < LOC_SLOTS; i++)
			reply.add(i < waiting.size() ? new Msg().put(81, waiting.get(i)[0]).put(90, waiting.get(i)[2])
					: new Msg().put(81, "-" + i).put(90, 0));
		return reply;
	}

	// ---- at tables ----

	private void invite(Server.Conn c, String name) {
		Accounts.User o = server.accounts.find(name);
		Table t = c.table;
		if (o == null || o.conn == null || t == null) {
			toast(c, o == null ? "No user named " + name : o.conn == null ? name + " is offline" : "Join a table first");
			return;
		}
		// as the join reads it (a23 a12 a24 a200 a27 a18 = game, district, room, stage, room level, table);
		// a168 the table's rules (Base64), a20 the bet, a15/a16 players/seats, a90 the inviter's money
		o.conn.send(new Msg(46).put(2, c.user.name + " invites you to a table").put(35, c.user.name).put(168, b64(t.rules()))
				.put(6, c.user.avatar).put(28, c.user.stars).put(90, c.user.money).put(23, t.game).put(12, t.district)
				.put(24, t.room).put(200, t.game == 11 ? 1 : 0).put(27, t.room % Lobby.ROOMS).put(18, t.index).put(20, t.bet)
				.put(15, t.players()).put(16, t.maxSeats));
		toast(c, "Invitation sent to " + o.name);
	}

	private void kick(Server.Conn c, String name) {
		Accounts.User o = server.accounts.find(name);
		if (c.table == null || o == null || o.conn == null || o.conn.table != c.table) {
			toast(c, "Nobody to kick");
			return;
		}
		for (Accounts.User x : server.accounts.users.values())
			if (x.conn != null && x.conn.table == c.table)
				x.conn.send(new Msg(34).put(71, o.name).put(50, o.name + " was kicked"));
		server.lobby.leave(o.conn, false);
	}
}
