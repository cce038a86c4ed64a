package org.brironor.base;

import android.content.Context;

import org.brironor.message.MessageCallback;

/**
 * Message callback that supplies the activity as context and, on each change, refreshes and then
 * blinks the notification count.
 */
final class StateRefreshCallback implements MessageCallback {

    final GameActivity activity;

    StateRefreshCallback(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged() {
        activity.updateNotifyCount();
        activity.blinkNotifyCount();
    }

    @Override
    public final Context getContext() {
        return activity;
    }
}
