/*
 * Sorts Message elements from a parsed chat log into the owning ChatLogStore. Each element's
 * attributes become a ChatMessageInfo. A message sent by or to the store's currentUser is appended
 * to the messagesByKey list for its conversation key, and that list is created on first use. Any
 * other message goes to the ungrouped list.
 */
package org.brironor.chat;

import org.brironor.utils.XmlHandler;

import java.util.ArrayList;
import java.util.HashMap;

final class MessageHandler implements XmlHandler {

    final ChatLogStore owner;

    MessageHandler(ChatLogStore owner) {
        this.owner = owner;
    }

    @Override
    public final void onText(String text) {
    }

    @Override
    public final void onStartTag(String name, HashMap<String, String> attributes) {
        if (name.equals("Message")) {
            // A missing or non-numeric type attribute makes Integer.parseInt throw
            // NumberFormatException out of the handler.
            int type = Integer.parseInt(attributes.get("type"));
            String message = attributes.get("msg");
            String to = attributes.get("to");

            String from = attributes.get("from");
            String time = attributes.get("time");
            String fromReskey = attributes.get("fromReskey");

            ChatMessageInfo msginfo = new ChatMessageInfo();
            msginfo.set(type, time, from, to, message, fromReskey);

            // from is dereferenced first and must be present. to is only dereferenced when from is
            // not the current user. With current user alice, a type 0 message from bob to alice is
            // filed under bob, and a type 1 message from alice to bob is also filed under bob.
            if (from.equals(this.owner.currentUser) || to.equals(this.owner.currentUser)) {
                // type 0 is grouped by sender, every other type by recipient
                String key = type == 0 ? from : to;
                ArrayList<ChatMessageInfo> ml;
                if ((ml = this.owner.messagesByKey.get(key)) == null) {
                    this.owner.messagesByKey.put(key, ml = new ArrayList<ChatMessageInfo>());
                }
                ml.add(msginfo);
            }
            else {
                this.owner.ungrouped.add(msginfo);
            }
        }
    }

    @Override
    public final void onEndTag(String name) {
    }

}
