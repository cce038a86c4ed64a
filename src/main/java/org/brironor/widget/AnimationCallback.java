/*
 * Pair of callbacks that mark the start and the end of an animation.
 */
package org.brironor.widget;

public interface AnimationCallback {
    void onBegin();

    void onEnd();
}
