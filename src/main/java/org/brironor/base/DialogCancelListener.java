/*
 * Selection callback that, whatever control is chosen, calls the activity's playNextAnchor with
 * false.
 */
package org.brironor.base;

import org.brironor.utils.dialog.PopupControl;
import org.brironor.utils.dialog.SelectionCallback;

final class DialogCancelListener implements SelectionCallback {
    final GameActivity activity;

    DialogCancelListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSelected(PopupControl control) {
        activity.playNextAnchor(false);
    }
}
