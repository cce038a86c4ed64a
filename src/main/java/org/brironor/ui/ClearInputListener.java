package org.brironor.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import org.brironor.command.CommandSender;

final class ClearInputListener implements View.OnClickListener {
    final EditText input;
    final AddFriendFragment owner;

    ClearInputListener(AddFriendFragment owner, EditText input) {
        this.owner = owner;
        this.input = input;
    }

    @Override
    public final void onClick(View v) {
        // Non-empty text is sent as a friend request and then cleared. Empty input sends nothing and leaves
        // the field untouched.
        String text = input.getText().toString();
        if (!TextUtils.isEmpty(text)) {
            CommandSender sender = CommandSender.getInstance();
            sender.addFriend(text);
            input.getText().clear();
        }
    }
}
