/*
 * Plus-button click listener that calls onSitRefresh on the owning SitGroup's callback when one is
 * set. It does nothing without a callback, and any exception is swallowed.
 */
package org.brironor.widget;

import android.view.View;

final class SitActionClickListener implements View.OnClickListener {
    final SitGroup sit;

    SitActionClickListener(SitGroup sit) {
        this.sit = sit;
    }

    public final void onClick(View view) {
        if (this.sit.actionCallback != null) {
            try {
                SitActionCallback callback = this.sit.actionCallback;
                this.sit.sitView.getLayoutType();
                callback.onSitRefresh();
            } catch (Exception ee) {
            }
        }
    }
}
