package stub.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in game server for local runs and tests: one protocol command, as the client's XML carries
 * it ({@code <cmd name=".." a=".."/>} or {@code <cmds ..><cmd ../>..</cmds>}), with the attribute
 * and command names taken by id from {@link Names}.
 */
final class Msg {
	private static final Map<String, Integer> EXT_IDS = new HashMap<String, Integer>();
	static {
		for (int i = 0; i < Names.EXT.length; i++)
			EXT_IDS.put(Names.EXT[i], i);
	}

	static String attr(int id) {
		return Names.ATTRS[id];
	}

	static String ext(int id) {
		return Names.EXT[id];
	}

	/** The command id of a name, -1 when the name is not in the list. */
	static int extId(String name) {
		Integer id = name == null ? null : EXT_IDS.get(name);
		return id == null ? -1 : id;
	}

	final Map<String, String> params = new LinkedHashMap<String, String>();
	final List<Msg> children = new ArrayList<Msg>();

	Msg() {
	}

	/** A command named by ext id. */
	Msg(int ext) {
		params.put(attr(22), ext(ext));
	}

	int ext() {
		return extId(params.get(attr(22)));
	}

	String get(int attrId) {
		return params.get(attr(attrId));
	}

	String get(int attrId, String def) {
		String v = get(attrId);
		return v == null ? def : v;
	}

	int num(int attrId, int def) {
		try {
			return Integer.parseInt(get(attrId).trim());
		} catch (Exception e) {
			return def;
		}
	}

	Msg put(int attrId, Object value) {
		return put(attr(attrId), value);
	}

	Msg put(String key, Object value) {
		if (value != null)
			params.put(key, String.valueOf(value));
		return this;
	}

	Msg add(Msg child) {
		children.add(child);
		return this;
	}

	String toXml() {
		StringBuilder sb = new StringBuilder();
		String tag = children.isEmpty() ? "cmd" : "cmds";
		sb.append('<').append(tag);
		attrs(sb, params);
		if (children.isEmpty())
			return sb.append("/>").toString();
		sb.append('>');
		for (Msg c : children) {
			sb.append("<cmd");
			attrs(sb, c.params);
			sb.append("/>");
		}
		return sb.append("</cmds>").toString();
	}

	private static void attrs(StringBuilder sb, Map<String, String> params) {
		for (Map.Entry<String, String> e : params.entrySet()) {
			sb.append(' ').append(e.getKey()).append("=\"");
			String v = e.getValue();
			for (int i = 0; i < v.length(); i++) {
				char c = v.charAt(i);
				switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&apos;"); break;
				default: sb.append(c);
				}
			}
			sb.append('"');
		}
	}

	private static final Pattern TAG = Pattern.compile("<(cmds?)((?:\\s+[^\\s=/>]+\\s*=\\s*(?:\"[^\"]*\"|'[^']*'))*)\\s*/?>");
	private static final Pattern ATTR = Pattern.compile("([^\\s=/>]+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)')");

	/** Reads one request; a {@code <cmds>} wrapper yields its first command with the wrapper's attributes. */
	static List<Msg> parse(String xml) {
		List<Msg> out = new ArrayList<Msg>();
		Matcher m = TAG.matcher(xml);
		Map<String, String> outer = null;
		while (m.find()) {
			Msg msg = new Msg();
			Matcher a = ATTR.matcher(m.group(2));
			while (a.find())
				msg.params.put(a.group(1), unescape(a.group(2) != null ? a.group(2) : a.group(3)));
			if (m.group(1).equals("cmds"))
				outer = msg.params;
			else {
				if (outer != null)
					for (Map.Entry<String, String> e : outer.entrySet())
						if (!msg.params.containsKey(e.getKey()))
							msg.params.put(e.getKey(), e.getValue());
				out.add(msg);
			}
		}
		if (out.isEmpty() && outer != null) {
			Msg msg = new Msg();
			msg.params.putAll(outer);
			out.add(msg);
		}
		return out;
	}

	private static String unescape(String s) {
		if (s.indexOf('&') < 0)
			return s;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			int end = c == '&' ? s.indexOf(';', i) : -1;
			if (end < 0) {
				sb.append(c);
				continue;
			}
			String ent = s.substring(i + 1, end);
			if (ent.equals("amp")) sb.append('&');
			else if (ent.equals("lt")) sb.append('<');
			else if (ent.equals("gt")) sb.append('>');
			else if (ent.equals("quot")) sb.append('"');
			else if (ent.equals("apos")) sb.append('\'');
			else if (ent.startsWith("#x")) sb.append((char) Integer.parseInt(ent.substring(2), 16));
			else if (ent.startsWith("#")) sb.append((char) Integer.parseInt(ent.substring(1)));
			else sb.append('&').append(ent).append(';');
			i = end;
		}
		return sb.toString();
	}
}
