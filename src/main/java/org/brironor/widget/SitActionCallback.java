/*
 * Receives seat events: a click, an index change and a refresh request.
 */
package org.brironor.widget;

public interface SitActionCallback {
    void onSitClicked(SitGroup sitGroup);

    void onSitIndexChanged(int i);

    void onSitRefresh();
}
