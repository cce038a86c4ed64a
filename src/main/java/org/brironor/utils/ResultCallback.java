/*
 * Receives the reply text of a background request on the UI thread.
 */
package org.brironor.utils;

public interface ResultCallback {
	public void onResult(String output);
}
