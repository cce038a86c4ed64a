/*
 * Keeps the visible message list, per-channel stacks of sticky messages and up to four pending
 * news items parsed from server JSON. parseFrom stores pending news and sets state to the index of
 * the first news key found, then builds a MessageItem from each entry of the message array and
 * hands it to push. push and remove keep the list showing only the top item of each sticky
 * channel, with its count equal to the stack size. reset recomputes state from pending news when
 * the list is empty.
 */
package org.brironor.message;

import android.text.TextUtils;

import com.songbai.online.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.brironor.data.AttrNames;
import org.brironor.model.NewsItem;
import org.brironor.utils.GameUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public final class MessageCenter {
	private boolean enabledFlag = true;
    private int language = 0;
    /**
     * Values 0 to 3 mark the first news key present in parseFrom's check order; 4 means none.
     */
    private int state = 4;
    private int lastIndex = Integer.MIN_VALUE;
    private ArrayList<MessageItem> items;
    private MessageQueues stacks;
    private Map<String, NewsItem> pending;

    /**
     * Type 1 marks a sticky message, stacked by channel rather than listed individually.
     */
    private static boolean isSticky(MessageItem item) {
        return item != null && item.type == 1;
    }

    public static MessageCenter getInstance() {
        return MessageCenterHolder.instance;
    }

    public MessageCenter() {
        items = new ArrayList<>();
        stacks = new MessageQueues();
        pending = new HashMap<>(6);
    }

    public final void setLanguage(int i) {
        language = i;
        StringBuilder sb = new StringBuilder();
        sb.append("language index: ").append(i);
    }

    /**
     * Example: sticky A then B on one channel leaves only B in the list, at the front, with stack
     * [A, B] and B.count 2; the callback is notified for every push.
     */
    public final void push(MessageItem messageItem, MessageCallback callback) {
        if (!isSticky(messageItem)) {
            items.add(0, messageItem);
        } else {
            MessageItem top = stacks.peekTop(messageItem.channel);
            items.remove(top);
            stacks.getOrCreate(messageItem.channel, true).items.push(messageItem);
            messageItem.count = stacks.sizeOf(messageItem.channel);
            items.add(0, messageItem);
        }
        if (callback != null) {
            callback.onChanged();
        }
    }

    /**
     * A failure outside an item's own try ends parsing, keeping the news and items already stored.
     */
    public final void parseFrom(JSONObject json, MessageCallback callback) {
        int i = 0;
        try {
            boolean z = false;
            String name = AttrNames.getInstance().getName(183);
            if (!json.isNull(name)) {
                JSONObject jSONObject = json.getJSONObject(name);
                NewsItem newsItem = new NewsItem();
                newsItem.parse(jSONObject, language);
                pending.put(name, newsItem);
                state = 0;
                z = true;
            }
            name = AttrNames.getInstance().getName(187);
            if (!json.isNull(name)) {
                JSONObject jSONObject = json.getJSONObject(name);
                NewsItem newsItem = new NewsItem();
                newsItem.parse(jSONObject, language);
                pending.put(name, newsItem);
                // State keeps the first key found, so news under the second and fourth checked
                // keys, but not the first, gives state 1.
                if (!z) {
                    state = 1;
                    z = true;
                }
            }
            name = AttrNames.getInstance().getName(188);
            if (!json.isNull(name)) {
                JSONObject jSONObject = json.getJSONObject(name);
                NewsItem newsItem = new NewsItem();
                newsItem.parse(jSONObject, language);
                pending.put(name, newsItem);
                if (!z) {
                    state = 2;
                    z = true;
                }
            }
            name = AttrNames.getInstance().getName(184);
            if (!json.isNull(name)) {
                JSONObject jSONObject = json.getJSONObject(name);
                NewsItem newsItem = new NewsItem();
                newsItem.parse(jSONObject, language);
                pending.put(name, newsItem);
                if (!z) {
                    state = 3;
                    z = true;
                }
            }
            name = AttrNames.getInstance().getName(190);
            if (!json.isNull(name)) {
                JSONArray jSONArray = json.getJSONArray(name);
                int length = jSONArray.length();
                while (i < length) {
                    JSONObject jSONObject = jSONArray.getJSONObject(i);
                    MessageItem item = new MessageItem();
                    int languageIndex = language;

                    // A failure in any field skips the rest, leaving enabled false if it happens
                    // before that is set, yet the item is still pushed.
                    try {
                        item.title = jSONObject.getString(AttrNames.getInstance().getName(191));
                        item.level = GameUtils.parseIntOrDefault(jSONObject.getString(AttrNames.getInstance().getName(84)), 0);
                        item.type = GameUtils.parseIntOrDefault(jSONObject.getString("contentType"), 0);
                        item.channel = jSONObject.getString(AttrNames.getInstance().getName(87));
                        // The subtitle comes from a JSON array string, taking the entry at the
                        // language index.
                        JSONArray jSONArray2 = new JSONArray(jSONObject.getString(AttrNames.getInstance().getName(2)));
                        item.subtitle = jSONArray2.getString(languageIndex);
                        item.extra = jSONObject.getString(AttrNames.getInstance().getName(192));
                        item.enabled = true;
                        name = AttrNames.getInstance().getName(65);
                        if (jSONObject.has(name)) {
                            item.buttonText = jSONObject.getString(name);
                        }
                    } catch (Exception e) {
                    }

                    // Items without button text get the dismiss string resource prefixed with
                    // "0::"; without a callback the button text is left as is.
                    if (TextUtils.isEmpty(item.buttonText) && callback != null) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("0::").append(callback.getContext().getResources().getString(R.string.dimiss));
                        item.buttonText = sb.toString();
                    }
                    push(item, callback);
                    i++;
                }
                // With the message array present and no news, state becomes 4; without the array
                // it is left unchanged.
                if (!z) {
                    state = 4;
                }
            }
        } catch (Exception e2) {
        }
    }

    public final boolean isEnabled() {
        return this.enabledFlag;
    }

    /**
     * With flag true the whole sticky channel is dropped; with false only this item leaves its
     * stack and the new top comes back. Example: removing B from stack [A, B] re-appends A at the
     * list end with count 1. Returns whether the item was listed, and only then is the callback
     * told.
     */
    public final boolean remove(MessageItem messageItem, boolean flag, MessageCallback callback) {
        boolean removed = items.remove(messageItem);
        if (flag) {
            if (isSticky(messageItem)) {
                stacks.stacks.remove(messageItem.channel);
            }
        } else if (isSticky(messageItem)) {
            MessageStack stack = stacks.getOrCreate(messageItem.channel, false);
            if (stack != null) {
                stack.items.remove(messageItem);
            }

            MessageItem top = stacks.peekTop(messageItem.channel);
            if (top != null) {
                if (!items.contains(top)) {
                    items.add(top);
                }

                top.count = stacks.sizeOf(top.channel);
            }
        }

        if (removed && callback != null) {
            callback.onChanged();
        }
        return removed;
    }

    public final void disable() {
        this.enabledFlag = false;
    }

    public final int getState() {
        return state;
    }

    public final int getLastIndex() {
        return this.lastIndex;
    }

    public final void resetIndex() {
        this.lastIndex = Integer.MIN_VALUE;
    }

    public final Map<String, NewsItem> getPending() {
        return this.pending;
    }

    /**
     * Returns the live list itself, so changes made by callers alter the center's state.
     */
    public final ArrayList<MessageItem> getItems() {
        return this.items;
    }

    public final int size() {
        return this.items.size();
    }

    public final boolean hasItems() {
        if (items.size() > 0 || !pending.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * State, enabled flag and last index are left as they are.
     */
    public final void clearAll() {
        this.items.clear();
        this.stacks.stacks.clear();
        if (this.pending != null) {
            this.pending.clear();
        }
    }

    /**
     * State falls back to 4 unless the list is empty; then it takes the index of the first pending
     * news in parseFrom's key order, so with only the third key pending it becomes 2.
     */
    public final void reset() {
        this.state = 4;
        NewsItem[] pendingItems = new NewsItem[]{pending.get(AttrNames.getInstance().getName(183)),
                pending.get(AttrNames.getInstance().getName(187)),
                pending.get(AttrNames.getInstance().getName(188)),
                pending.get(AttrNames.getInstance().getName(184))
        };

        if (items.size() == 0) {
            int length = pendingItems.length;
            // Local counter shadowing the field; this.state takes its value.
            int state = 0;
            for (int index = 0; index < length; index++) {
                NewsItem pendingItem = pendingItems[index];
                if (pendingItem != null) {
                    this.state = state;
                    break;
                }
                state++;
            }
        }
        this.enabledFlag = true;
        this.lastIndex = Integer.MIN_VALUE;
    }
}
