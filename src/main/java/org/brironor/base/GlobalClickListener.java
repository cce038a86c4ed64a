/*
 * Click listener that forwards every click on its view to the activity's onGlobalClicked.
 */
package org.brironor.base;

import android.view.View;

final class GlobalClickListener implements View.OnClickListener {
    final GameActivity activity;

    GlobalClickListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onGlobalClicked(v);
    }
}
