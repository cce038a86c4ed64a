package org.brironor.model;

/**
 * Change listener without callbacks.
 */
public interface ChangeListener {
}
