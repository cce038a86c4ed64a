/*
 * Click listener that forwards every click on its view to the activity's notifyClicked.
 */
package org.brironor.base;

import android.view.View;

final class NotifyClickListener implements View.OnClickListener {
    final GameActivity activity;

    NotifyClickListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.notifyClicked(v);
    }
}
