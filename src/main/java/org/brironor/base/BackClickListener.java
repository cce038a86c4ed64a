/*
 * Click listener that forwards every click on its view to the activity's onBackClicked.
 */
package org.brironor.base;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final GameActivity activity;

    BackClickListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onBackClicked(v);
    }
}
