/*
 * Callback receiving a data object whose type is left unspecified.
 */
package org.brironor.listener;

public interface DataCallback {
    void onDataReceived(Object data);
}
