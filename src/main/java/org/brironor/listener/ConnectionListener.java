/*
 * Callbacks marking when a move starts and when it finishes.
 */
package org.brironor.listener;

public interface ConnectionListener {
    void onMoveStarted();

    void onMoveFinished();
}
