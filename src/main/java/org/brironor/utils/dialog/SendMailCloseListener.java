/*
 * Close-button handler that dismisses the mail dialog, discarding whatever was typed.
 */
package org.brironor.utils.dialog;

import android.view.View;

final class  SendMailCloseListener implements View.OnClickListener{

    final SendMailDialog dialog;

    SendMailCloseListener(SendMailDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v)
    {
        dialog.dismiss();
    }


}
