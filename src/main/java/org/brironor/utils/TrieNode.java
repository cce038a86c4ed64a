/*
 * A trie node that renders itself and its subtree as regex text, escaping special characters and
 * adding alternation groups and an optional suffix where needed.
 */
package org.brironor.utils;

import java.util.HashMap;
import java.util.Iterator;

final class TrieNode {
	public Character ch;
	public HashMap<Character, TrieNode> children;
	public boolean terminal;
	
	TrieNode() {
		this.ch = null;
		this.children = new HashMap<Character, TrieNode>();
		this.terminal = false;
	}

	/**
	 * Listed characters are escaped with a backslash in the pattern.
	 */
	private static boolean isSpecial(char c) {
		final char[] specialChars = { '.', '*', '+', '?', '^', '$', '{', '[',
				'(', '|', ')', ']', '\\', '~', '{', '}' };
		boolean result = false;
		for (char spchar : specialChars) {
			if (c == spchar) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * The node's own character comes first, then its children's patterns joined by '|', in HashMap
	 * order rather than insertion order.
	 */
	@Override
	public final String toString() {
		StringBuilder builder = new StringBuilder();
		// The root (ch null) is not wrapped in parentheses. A terminal node with children also
		// groups them, so "a" and "ab" give "a(b)?", and "a", "ab", "ac" give "a(b|c)?".
		boolean grouped = (this.ch != null && this.children.size() > 1)
				|| (this.terminal && this.children.size() != 0);
		if (this.ch != null) {
			if ( isSpecial(this.ch) ) {
				builder.append('\\');
			}
			builder.append(this.ch);
		}
		if (grouped) {
			builder.append("(");
		}

		Iterator<TrieNode> iter = this.children.values().iterator();
		while (iter.hasNext()) {
			builder.append(iter.next().toString());
			if (iter.hasNext())
				builder.append("|");
		}
		
		if (grouped) {
			builder.append(')');
		}
		// '?' makes the group optional, so a terminal node also matches when it has no
		// continuation.
		if (this.terminal && this.children.size() != 0) {
			builder.append('?');
		}
		return builder.toString();
	}
}
