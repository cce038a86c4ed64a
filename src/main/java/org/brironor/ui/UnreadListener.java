/*
 * Receives an integer count, which ChatTabsFragment sends on dismiss.
 */
package org.brironor.ui;

public interface UnreadListener {
    void onUnreadChanged(int message);
}
