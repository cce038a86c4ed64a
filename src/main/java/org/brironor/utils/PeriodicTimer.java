/*
 * Starts and stops a TimerHandler by sending or removing message 0 and reports each change to the
 * optional TickListener.
 */
package org.brironor.utils;

import android.os.Handler;

public final class PeriodicTimer {
	TickListener callback;
	private Handler handler;
	long delayMillis;
	boolean running;
	
	private PeriodicTimer(long dur) {
		handler=new TimerHandler(this);
		running=false;
		delayMillis=dur;
	}

	public PeriodicTimer(long dur, TickListener callback) {
		this(dur);
		this.callback=callback;
	}

	/**
	 * Does nothing when the state does not change, so onStart and onStop fire only on real
	 * transitions. Stopping removes any pending message 0.
	 */
	public final void setRunning(boolean isRunning) {
		if(running!=isRunning) {
			running=isRunning;

			if(running) {
				handler.sendEmptyMessage(0);
				if(callback!=null) callback.onStart();
			} else {
				handler.removeMessages(0);
				if(callback!=null) callback.onStop();
			}
		}
	}
}
