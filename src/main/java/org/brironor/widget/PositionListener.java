/*
 * Single-method callback carrying a position change as two ints.
 */
package org.brironor.widget;

public interface PositionListener {
    void onPositionChanged(int i, int i2);
}
