/*
 * Click listener whose handler is empty; XocDiaView attaches it so the bat image takes taps.
 */
package org.brironor.widget;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {

    private final XocDiaView xocDiaView;

    EmptyClickListener(XocDiaView xocDiaView) {
        this.xocDiaView = xocDiaView;
    }

    @Override
    public final void onClick(View view) {
    }
}
