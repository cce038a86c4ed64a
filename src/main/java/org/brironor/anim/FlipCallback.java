/*
 * Callbacks for the start, middle and end of a flip.
 */
package org.brironor.anim;

public interface FlipCallback {
    void onFlipStart();
    void onFlipMiddle();
    void onFlipEnd();
}
