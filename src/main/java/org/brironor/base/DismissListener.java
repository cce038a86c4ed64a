/*
 * Selection callback that requests the bonus from the activity, then closes the popup.
 */
package org.brironor.base;

import org.brironor.utils.dialog.PopupControl;
import org.brironor.utils.dialog.SelectionCallback;

final class DismissListener implements SelectionCallback {

    final GameActivity activity;

    DismissListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSelected(PopupControl control) {
        activity.requestBonus();
        // Dismissing runs after the request; an IllegalArgumentException from a detached window is
        // swallowed.
        try {
            control.dismiss();
        } catch (IllegalArgumentException e) {
        }
    }
}
