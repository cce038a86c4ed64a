/*
 * Callback type for the app-launch reply; it adds nothing to ResultCallback.
 */
package org.brironor.utils;

public interface LaunchCallback extends ResultCallback {

}
