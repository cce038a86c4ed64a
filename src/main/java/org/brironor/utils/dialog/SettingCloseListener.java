/*
 * Close-button handler that dismisses the settings popup; each value is already saved as its box
 * toggles.
 */
package org.brironor.utils.dialog;

import android.view.View;

final class  SettingCloseListener implements View.OnClickListener{

    final SettingDialog dialog;

    SettingCloseListener(SettingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v)
    {
        dialog.dismiss();
    }

}
