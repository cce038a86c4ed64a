/*
 * Abort-button handler that dismisses the rules dialog without passing the rules to the listener.
 */
package org.brironor.utils.dialog;

import android.view.View;

final class  SoloRulesCloseListener implements View.OnClickListener{


    final SoloRulesDialog dialog;

    SoloRulesCloseListener(SoloRulesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v)
    {
        dialog.dismiss();
    }

}
