/*
 * Gives access to a host Activity, its Handler and message display.
 */
package org.brironor.base;

import android.app.Activity;
import android.os.Handler;

public interface ActivityHost {
    Activity getActivity();

    Handler getHandler();

    void showMessage(String message);
}
