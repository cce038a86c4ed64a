package org.brironor.listener;

public interface ConnectionListener {
    void onConnectionOpened();

    void onConnectionClosed();
}
