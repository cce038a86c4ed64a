/*
 * Click listener bound to one notice message; each click asks the activity to open that message's
 * action.
 */
package org.brironor.base;

import android.view.View;

import org.brironor.message.MessageItem;

final class ClickHandler implements View.OnClickListener {

    final GameActivity activity;
    final MessageItem message;

    ClickHandler(GameActivity activity, MessageItem message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void onClick(View v) {
        activity.openNoticeAction(message);
    }
}
