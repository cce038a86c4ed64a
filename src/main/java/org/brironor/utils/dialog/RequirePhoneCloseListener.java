/*
 * Close-button handler that dismisses the phone-number popup without reading or sending the
 * entered number.
 */
package org.brironor.utils.dialog;

import android.view.View;

final class  RequirePhoneCloseListener implements View.OnClickListener{


    final RequirePhoneDialog dialog;

    RequirePhoneCloseListener(RequirePhoneDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v)
    {
        dialog.dismiss();
    }

}
