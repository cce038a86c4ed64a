/*
 * Avatar-frame click listener that sends the seat view's layout type to onSitIndexChanged. It does
 * nothing without a callback and swallows exceptions.
 */
package org.brironor.widget;

import android.view.View;

final class SitIndexClickListener implements View.OnClickListener {
    final SitGroup sit;

    SitIndexClickListener(SitGroup sit) {
        this.sit = sit;
    }

    public final void onClick(View view) {
        if (this.sit.actionCallback != null) {
            try {
                this.sit.actionCallback.onSitIndexChanged(this.sit.sitView.getLayoutType());
            } catch (Exception e) {
            }
        }
    }
}
