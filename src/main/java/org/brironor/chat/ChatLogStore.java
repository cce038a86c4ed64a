/*
 * Keeps chat messages in memory, grouped by their from value, with an unread counter per key. It
 * persists them as XML in the private file chat_log.xml: load clears the groups and hands parsing
 * to a MessageHandler bound to this store, and save writes every grouped message followed by the
 * ungrouped list. The emoticon list and its spanner are static, filled by init or on first use,
 * and getInstance hands out one shared store.
 */
package org.brironor.chat;

import android.content.Context;
import android.util.Xml;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;

import org.brironor.utils.XmlParser;
import org.xmlpull.v1.XmlSerializer;

public final class ChatLogStore {

	private static ArrayList<Emoticon> emotionList = null;

	private static EmoticonSpanner emotionAdapter = null;

	HashMap<String, ArrayList<ChatMessageInfo>> messagesByKey = new HashMap<String, ArrayList<ChatMessageInfo>>();

	List<ChatMessageInfo> ungrouped = new ArrayList<ChatMessageInfo>();

	String currentUser;

	private static ChatLogStore instance = null;

	/**
	 * Builds a new record from the first element, or returns null for a null or empty list. A text
	 * entry (type 0) is copied as is; for any other type the type becomes 0 and from and to swap,
	 * e.g. type 2 from A to B gives type 0 from B to A.
	 */
	private static ChatMessageInfo latestOf(List<ChatMessageInfo> list) {
		ChatMessageInfo temp = null;
		if (list != null && !list.isEmpty()) {
			ChatMessageInfo cmi = list.get(0);
			temp = new ChatMessageInfo();
			temp.set(cmi.isText() ? cmi.type : 0, cmi.time, cmi.isText() ? cmi.from : cmi.to, cmi.isText() ? cmi.to : cmi.from, cmi.message, cmi.resKey);
		}
		return temp;
	}

	/**
	 * @return Unique instance of ChatLogStore.
	 */
	public static ChatLogStore getInstance() {
		if (instance == null) {
			instance = new ChatLogStore();
		}
		return instance;
	}

	/**
	 * Loads the emoticon list and creates the emoticon spanner.
	 */
	public static void init(Context context) {
		emotionList = EmoticonLoader.loadEmoticons(String.format("%s/%s", "emotion", "emotions_data.xml"), context);
		emotionAdapter = new EmoticonSpanner(emotionList);
	}

	public static ArrayList<Emoticon> loadEmotions(Context context) {
		if (emotionList == null) {
			emotionList = EmoticonLoader.loadEmoticons(String.format("%s/%s", "emotion", "emotions_data.xml"), context);
		}
		return emotionList;
	}

	/**
	 * @return the emoticon spanner, created on first use.
	 */
	public static EmoticonSpanner getEmotionAdapter(Context context) {
		if (emotionAdapter == null) {
			ArrayList<Emoticon> emotionList = loadEmotions(context);
			emotionAdapter = new EmoticonSpanner(emotionList);
		}
		return emotionAdapter;
	}

	/**
	 * Unread count per key. A key enters through addMessage or increment; resetCount only sets it
	 * to 0 and never removes it.
	 */
	private HashMap<String, Integer> counts = new HashMap<String, Integer>();

	private ArrayList<ChatMessageInfo> recentList = new ArrayList<ChatMessageInfo>();

	public void setCurrentUser(String uid) {
		currentUser = uid;
	}

	/**
	 * Files the message under its from value, creating the list on first use, and raises that
	 * key's count, e.g. two messages from A give count 2 and one list of two.
	 */
	public void addMessage(ChatMessageInfo cmi) {
		String key = cmi.from;
		int i = 0;
		if (counts.containsKey(key)) {
			i = counts.get(key);
		}
		counts.put(key, i + 1);
		ArrayList<ChatMessageInfo> list = messagesByKey.get(key);
		if (list == null) {
			list = new ArrayList<ChatMessageInfo>();
			messagesByKey.put(key, list);
		}
		list.add(cmi);
	}

	public String getCurrentUser() {
		return currentUser;
	}

	/**
	 * Never returns null: a missing key gets a new empty list stored in the map, so the caller's
	 * changes to it land in the store.
	 */
	public ArrayList<ChatMessageInfo> getMessages(String key) {
		ArrayList<ChatMessageInfo> list = messagesByKey.get(key);
		if (list == null) {
			list = new ArrayList<ChatMessageInfo>();
			messagesByKey.put(key, list);
		}
		return list;
	}

	/**
	 * Empties the groups and the recent list and sets each known count to 0. The keys stay in
	 * counts, so countActiveKeys returns 0 afterwards.
	 */
	public void clearAll() {
		messagesByKey.clear();
		Set<String> keys = counts.keySet();
		for (String key : keys) {
			resetCount(key);
		}
		recentList.clear();
	}

	public void clearKey(String key) {
		ArrayList<ChatMessageInfo> list = messagesByKey.get(key);
		if (list != null) {
			list.clear();
		}
		resetCount(key);
	}

	/**
	 * Counts keys whose count is above zero, e.g. A=2, B=0, C=1 gives 2.
	 */
	public int countActiveKeys() {
		int lastNum = 0;
		Set<Entry<String, Integer>> entries = counts.entrySet();
		for (Entry<String, Integer> entry : entries) {
			if (entry.getValue() > 0) {
				lastNum++;
			}
		}
		return lastNum;
	}

	/**
	 * Clears both lists before parsing; a missing file or a parse error is swallowed, leaving
	 * whatever was added before the failure.
	 */
	public void load(Context context) {
		messagesByKey.clear();
		ungrouped.clear();
		FileInputStream fis = null;
		try {
			fis = context.openFileInput("chat_log.xml");
			XmlParser parser = new XmlParser();
			parser.setHandler(new MessageHandler(this));
			parser.setInput(fis, "utf-8");
			parser.parse();
		} catch (Exception e) {
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
				}
			}
		}
	}

	public void resetCount(String key) {
		if (counts.containsKey(key)) {
			counts.put(key, 0);
		}
	}

	/**
	 * Rebuilds the shared recentList with latestOf for each group; an empty group contributes a
	 * null entry, added at most once. The same list object is returned on each call, so a later
	 * call changes what an earlier caller holds.
	 */
	public ArrayList<ChatMessageInfo> getRecent() {
		try {
			recentList.clear();
			Set<Entry<String, ArrayList<ChatMessageInfo>>> entries = this.messagesByKey.entrySet();
			for (Entry<String, ArrayList<ChatMessageInfo>> entry : entries) {
				ChatMessageInfo cmi = latestOf(entry.getValue());
				if (!recentList.contains(cmi)) {
					recentList.add(cmi);
				}
			}
		} catch (Exception e) {
		}
		return recentList;
	}

	/**
	 * Writes a ChatLogData root with one Message element per message, with attributes time, to,
	 * from, fromReskey (empty when resKey is null), msg and type. Failures are swallowed and the
	 * streams are closed in finally.
	 */
	public void save(Context context) {
		FileOutputStream fos = null;
		OutputStreamWriter osw = null;
		try {
			fos = context.openFileOutput("chat_log.xml", Context.MODE_PRIVATE);
			osw = new OutputStreamWriter(fos);
			XmlSerializer serializer = Xml.newSerializer();
			serializer.setOutput(osw);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "ChatLogData");
			Set<Entry<String, ArrayList<ChatMessageInfo>>> entries = this.messagesByKey.entrySet();
			for (Entry<String, ArrayList<ChatMessageInfo>> entry : entries) {
				for (ChatMessageInfo cmi : entry.getValue()) {
					serializer.startTag("", "Message");
					serializer.attribute("", "time", cmi.time);
					serializer.attribute("", "to", cmi.to);
					serializer.attribute("", "from", cmi.from);
					String from = "save from: " + cmi.from + ",to: " + cmi.to;
					serializer.attribute("", "fromReskey", cmi.resKey == null ? "" : cmi.resKey);
					String reskey = "save reskey: " + cmi.resKey;
					serializer.attribute("", "msg", cmi.message);
					serializer.attribute("", "type", Integer.toString(cmi.type));
					serializer.endTag("", "Message");
				}
			}
			for (ChatMessageInfo cmi : ungrouped) {
				serializer.startTag("", "Message");
				serializer.attribute("", "time", cmi.time);
				serializer.attribute("", "to", cmi.to);
				serializer.attribute("", "from", cmi.from);
				serializer.attribute("", "fromReskey", cmi.resKey == null ? "" : cmi.resKey);
				serializer.attribute("", "msg", cmi.message);
				serializer.attribute("", "type", Integer.toString(cmi.type));
				serializer.endTag("", "Message");
			}
			serializer.endTag("", "ChatLogData");
			serializer.endDocument();
			osw.close();
			fos.close();
		} catch (Exception e) {
		} finally {
			if (osw != null) {
				try {
					osw.close();
				} catch (Exception e) {
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
				}
			}
		}
	}

	public void increment(String key) {
		int i = 0;
		if (counts.containsKey(key))
			i = counts.get(key);
		counts.put(key, i + 1);
	}

	public int getCount(String key) {
		if (counts.containsKey(key)) {
			return counts.get(key);
		}
		return 0;
	}

	/**
	 * Goes through getMessages, so an unknown key also gets an empty group created, and the result
	 * is then null.
	 */
	public ChatMessageInfo latestFor(String key) {
		List<ChatMessageInfo> list = this.getMessages(key);
		return latestOf(list);
	}
}
