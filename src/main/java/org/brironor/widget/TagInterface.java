package org.brironor.widget;

/**
 * Marker interface.
 */
public interface TagInterface {
}
