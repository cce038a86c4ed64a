/*
 * Receives fetched help text on the UI thread.
 */
package org.brironor.utils;

public interface StringCallback {
	public void onResult(String output);
}
