/*
 * Finish listener that sets one given view to GONE when the widget finishes, taking it out of the
 * layout.
 */
package org.brironor.base;

import android.view.View;

import org.brironor.widget.FinishListener;

final class ViewHider implements FinishListener {

    final GameActivity activity;
    final View view;

    ViewHider(GameActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onFinish() {
        view.setVisibility(View.GONE);
    }
}
