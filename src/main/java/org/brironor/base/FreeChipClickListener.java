/*
 * Click listener that forwards every click on its view to the activity's onFreeChipClicked.
 */
package org.brironor.base;

import android.view.View;

final class FreeChipClickListener implements View.OnClickListener {
    final GameActivity activity;

    FreeChipClickListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onFreeChipClicked(v);
    }
}
