/*
 * Message callback that gives the activity as its context and, on each change, refreshes and then
 * blinks the notification count.
 */
package org.brironor.base;

import android.content.Context;

import org.brironor.message.MessageCallback;

final class ProgressUpdateCallback implements MessageCallback {

    final GameActivity activity;

    ProgressUpdateCallback(GameActivity activity) {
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
