/*
 * Handler tied weakly to the activity through WeakReferenceHandler; its dispatch takes no action
 * on any message it receives.
 */
package org.brironor.base;

import android.os.Message;

import org.brironor.handler.WeakReferenceHandler;

final class CommandMessageHandler extends WeakReferenceHandler {
    final GameActivity activity;

    CommandMessageHandler(GameActivity activity, GameActivity referent) {
        super(referent);

        this.activity = activity;
    }

    @Override
    protected final void dispatch(Object restricted, Message msg) {
    }
}
