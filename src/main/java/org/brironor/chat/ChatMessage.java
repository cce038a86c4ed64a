/*
 * Plain mutable pair of a sender name and message text, displayed by ChatHistoryAdapter.
 */
package org.brironor.chat;

public final class ChatMessage {

    public String sender;
    public String text;

    public ChatMessage(String sender, String text) {
        this.sender = sender;
        this.text = text;
    }

}
