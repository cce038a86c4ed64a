/*
 * Listener notified when a page opens and when it closes.
 */
package org.brironor.anim;

public interface PageListener {
    void onPageOpen();
    void onPageClose();
}
