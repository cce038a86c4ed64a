/*
 * One-method contract for objects that can return to their initial state through reset.
 */
package org.brironor.widget;

public interface Resettable {
    void reset();
}
