/*
 * Connection listener that passes each finished move to the InGameCallback given at construction
 * by calling its onFinish. It behaves like InGameRelay, while NullSafeInGameRelay adds a null
 * check.
 */
package org.brironor.layout;

import org.brironor.listener.ConnectionListener;

final class InGameRelayPlain implements ConnectionListener {
    final InGameLayout layout;

    InGameRelayPlain(InGameLayout inGameLayout, InGameCallback gameHandler){
        layout = inGameLayout;


        handler = gameHandler;
    }

    private final InGameCallback handler;

    @Override
    public void onMoveStarted() {

    }

    @Override
    public void onMoveFinished() {
        // Requires a non-null handler. Starting the move does nothing.
        handler.onFinish();
    }
}
