/*
 * Receive-button listener for the gift popup: sends command 144 for a login gift or 145 otherwise
 * through CommandSender, then dismisses the popup.
 */
package org.brironor.base;

import android.view.View;

import org.brironor.command.CommandSender;

final class GiftClickListener implements View.OnClickListener {

    final DailyGiftDialog dialog;

    GiftClickListener(DailyGiftDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        CommandSender.getInstance().sendWithFiller(
                dialog.loginGift ? 144 : 145, null, false);
        dialog.dismiss();
    }
}
