/*
 * Empty interface; NotifyAdapter takes an instance in its constructor and stores it.
 */
package org.brironor.adapter;

public interface NotifyCallback {
}
