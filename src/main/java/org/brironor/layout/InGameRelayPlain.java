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
    public void onConnectionOpened() {

    }

    @Override
    public void onConnectionClosed() {
        // Requires a non-null handler. Opening the connection does nothing.
        handler.onFinish();
    }
}
