/*
 * Handler that refreshes the friend list adapter whenever it receives a message.
 */
package org.brironor.ui;

import android.os.Message;

import org.brironor.handler.WeakReferenceHandler;

final class UpdateHandler extends WeakReferenceHandler {
    final FriendListFragment owner;

    UpdateHandler(FriendListFragment owner, FriendListFragment c) {
        super(c);
        this.owner = owner;
    }

    @Override
    protected void dispatch(Object reference, Message msg) {
        // The message content is ignored. The adapter is null before the list view exists, so such
        // messages do nothing.
        if (owner.adapter != null) {
            owner.adapter.notifyDataSetChanged();
        }
    }
}
