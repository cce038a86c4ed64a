/*
 * Closes the custom-bet input popup it was built with whenever the clicked view fires, by calling
 * dismiss on that dialog.
 */
package org.brironor.utils.dialog;

import android.view.View;

final class BettingCloseListener implements View.OnClickListener {
    public BettingCloseListener(BettingInputDialog bettingInputDialog) {
        this.dialog = bettingInputDialog;
    }

    final BettingInputDialog dialog;

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
