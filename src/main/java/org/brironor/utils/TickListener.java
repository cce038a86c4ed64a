package org.brironor.utils;

/**
 * Callbacks of a PeriodicTimer.
 */
public interface TickListener {
	void onTick();

	void onStart();

	void onStop();
}
