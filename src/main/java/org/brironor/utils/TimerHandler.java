package org.brironor.utils;

import android.os.Handler;
import android.os.Message;

/**
 * Drives a PeriodicTimer: while the timer runs, each message 0 ticks its callback and queues the
 * next one delayMillis later.
 */
final class TimerHandler extends Handler {
	final PeriodicTimer timer;

	TimerHandler(PeriodicTimer timer) {
		super();
		this.timer = timer;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 0 && timer.running) {
			if (timer.callback != null) {
				timer.callback.onTick();
			}
			// The tick may have stopped the timer.
			if (timer.running) {
				sendEmptyMessageDelayed(0, timer.delayMillis);
			}
		}
	}
}
