/*
 * Finishes the ad activity when its close button is tapped; AdActivity shows that button only for
 * popup data.
 */
package com.altevel.promotion;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final AdActivity activity;
    CloseClickListener(AdActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
