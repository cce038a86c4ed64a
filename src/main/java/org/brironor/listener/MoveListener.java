package org.brironor.listener;

public interface MoveListener {
    void onConnectionOpened();

    void onConnectionClosed();
}
