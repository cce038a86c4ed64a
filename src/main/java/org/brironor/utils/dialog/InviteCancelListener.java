/*
 * Closes the invite dialog when its cancel button is clicked.
 */
package org.brironor.utils.dialog;

import android.view.View;

final class InviteCancelListener implements View.OnClickListener {
    public InviteCancelListener(InviteDialog inviteDialog) {
        this.dialog = inviteDialog;
    }

    final InviteDialog dialog;

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
