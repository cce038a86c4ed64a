package org.brironor.root;

/**
 * Delayed part of onChatCommand. It leaves before it refreshes, as the immediate path does, then
 * resumes commands.
 */
final class DeferredRunnable implements Runnable {

    final PokerScreen2 owner;

    final boolean leave;

    final boolean refresh;

    DeferredRunnable(final PokerScreen2 pokerScreen2,
                     final boolean lock, final boolean refresh) {
        this.owner = pokerScreen2;
        this.leave = lock;
        this.refresh = refresh;
    }

    @Override
    public final void run() {
        if (leave)
            owner.leaveTable();

        if (refresh)
            owner.refreshSeatTimers();

        PokerScreen2.resumeCommands();
    }
}
