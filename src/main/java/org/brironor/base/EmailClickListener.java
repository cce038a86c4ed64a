/*
 * Click listener that forwards every click on its view to the activity's onEmailClicked.
 */
package org.brironor.base;

import android.view.View;

final class EmailClickListener implements View.OnClickListener {
    final GameActivity activity;

    EmailClickListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onEmailClicked(v);
    }
}
