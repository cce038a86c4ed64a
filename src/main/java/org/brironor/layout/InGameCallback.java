/*
 * Start and finish hooks for a game round; the relay listeners in this package call onFinish when
 * a move ends.
 */
package org.brironor.layout;

public interface InGameCallback {
	void onStart();
	void onFinish();
}
