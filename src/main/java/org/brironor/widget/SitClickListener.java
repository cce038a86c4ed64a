/*
 * Shadow click listener that hands the owning SitGroup to its callback's onSitClicked. It does
 * nothing without a callback and swallows exceptions.
 */
package org.brironor.widget;

import android.view.View;

final class SitClickListener implements View.OnClickListener {
    final SitGroup sit;

    SitClickListener(SitGroup sit) {
        this.sit = sit;
    }

    public final void onClick(View view) {
        if (this.sit.actionCallback != null) {
            try {
                this.sit.actionCallback.onSitClicked(this.sit);
            } catch (Exception e) {
            }
        }
    }
}
