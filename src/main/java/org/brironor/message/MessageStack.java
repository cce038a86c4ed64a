/*
 * One channel's sticky messages; the most recently pushed one is its top.
 */
package org.brironor.message;

import java.util.Stack;

public final class MessageStack {

    public Stack<MessageItem> items;
    public String key;

    public MessageStack(String str) {
        key = str;
        items = new Stack<MessageItem>();
    }
}
