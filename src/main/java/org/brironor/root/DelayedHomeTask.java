package org.brironor.root;

/**
 * Posted by onRoomCommand to resume commands 700 ms after Application was paused.
 */
final class DelayedHomeTask implements Runnable {
    final ListRoomActivity activity;

    DelayedHomeTask(ListRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ListRoomActivity.resumeCommands();
    }
}
