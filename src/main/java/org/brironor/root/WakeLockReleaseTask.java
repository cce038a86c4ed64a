/*
 * Releases the given wake lock when its Timer fires, on that Timer's thread, so the lock is held
 * only until the scheduled moment.
 */
package org.brironor.root;

import android.os.PowerManager;

import java.util.TimerTask;

final class WakeLockReleaseTask extends TimerTask {
    final GcmBroadcastReceiver receiver;
    final PowerManager.WakeLock wakeLock;

    WakeLockReleaseTask(GcmBroadcastReceiver receiver, PowerManager.WakeLock lock) {
        this.receiver = receiver;
        this.wakeLock = lock;
    }

    @Override
    public final void run() {
        this.wakeLock.release();
    }
}
