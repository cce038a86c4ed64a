/*
 * Click listener that forwards every click on its view to the activity's onChatClicked.
 */
package org.brironor.base;

import android.view.View;

final class ChatClickListener implements View.OnClickListener {
    final GameActivity activity;

    ChatClickListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onChatClicked(v);
    }
}
