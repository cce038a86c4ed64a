/*
 * Receives the end of social actions; onLoggedIn also fires when login is cancelled or fails.
 */
package com.altevel.social;

public interface ActionListener {
    void onLoggedIn();

    void onInvited(String target);

    void onFinished();
}
