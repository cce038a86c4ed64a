package org.brironor.listener;

public interface MoveListener {
    void onMoveStarted();

    void onMoveFinished();
}
