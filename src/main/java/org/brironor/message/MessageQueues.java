/*
 * Maps channel keys to stacks of sticky messages for MessageCenter; only getOrCreate with create
 * true adds a stack, so sizeOf and peekTop never create one.
 */
package org.brironor.message;

import java.util.HashMap;

public final class MessageQueues {
    public HashMap<String, MessageStack> stacks = new HashMap<>();

    public final int sizeOf(String key) {
        MessageStack stack = getOrCreate(key, false);
        return stack != null ? stack.items.size() : 0;
    }

    public final MessageStack getOrCreate(String key, boolean create) {
        MessageStack stack = stacks.get(key);
        if (stack == null && create) {
            stack = new MessageStack(key);
            stacks.put(key, stack);
        }
        return stack;
    }

    /**
     * Null for an unknown or empty channel.
     */
    public final MessageItem peekTop(String key) {
        MessageStack stack = getOrCreate(key, false);
        if (stack != null && !stack.items.isEmpty()) {
            return stack.items.peek();
        }
        return null;
    }
}
