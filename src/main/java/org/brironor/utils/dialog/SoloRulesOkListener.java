/*
 * OK handler: passes the dialog's rules to its listener if one is set, then dismisses the dialog
 * either way.
 */
package org.brironor.utils.dialog;

import android.view.View;

final class  SoloRulesOkListener implements View.OnClickListener{

    final SoloRulesDialog dialog;

    SoloRulesOkListener(SoloRulesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v)
    {
        if (dialog.listener != null)
        {
            dialog.listener.onDataReceived(dialog.rules);
        }
        dialog.dismiss();
    }



}
