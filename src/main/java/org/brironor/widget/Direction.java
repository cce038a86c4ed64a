/*
 * Package-private two-value direction: LEFT or RIGHT.
 */
package org.brironor.widget;

enum Direction {
    LEFT, RIGHT
}
