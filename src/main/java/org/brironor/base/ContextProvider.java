/*
 * Message callback that gives the activity as its context and refreshes the activity's
 * notification count whenever messages change.
 */
package org.brironor.base;

import android.content.Context;

import org.brironor.message.MessageCallback;

final class ContextProvider implements MessageCallback {

    final GameActivity activity;

    ContextProvider(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged() {
        activity.updateNotifyCount();
    }

    @Override
    public final Context getContext() {
        return activity;
    }
}
