/*
 * Notified by ProfileInfoFragment when the user switches into edit mode.
 */
package org.brironor.ui;

public interface EditRequestListener {
    void onEditRequested();
}
