package org.brironor.base;

import org.brironor.utils.dialog.PopupControl;
import org.brironor.utils.dialog.SelectionCallback;

/**
 * Declining the tutorial question turns the tutorial off in the settings.
 */
final class DialogConfirmListener implements SelectionCallback {
    final GameActivity activity;

    DialogConfirmListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSelected(PopupControl control) {
        activity.settings.disableTutorial();
    }
}
