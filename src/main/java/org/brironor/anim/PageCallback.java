/*
 * Callbacks fired when a page is shown and when it is hidden.
 */
package org.brironor.anim;

public interface PageCallback {
    void onPageShown();
    void onPageHidden();
}
