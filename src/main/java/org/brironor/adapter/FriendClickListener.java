package org.brironor.adapter;

import android.view.View;

import org.brironor.chat.ChatMessageInfo;

/**
 * Callback that receives the clicked view and the chat message entry it belongs to.
 */
public interface FriendClickListener {
    void onFriendClick(View view, ChatMessageInfo chatMessageInfo);
}
