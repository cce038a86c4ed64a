/*
 * Cancel-button handler that dismisses the tab dialog fragment; onCreateView wires it to
 * cancel_button.
 */
package org.brironor.utils.dialog;

import android.view.View;

final class  TabDialogCloseListener implements View.OnClickListener{

    final TabDialogFragment dialog;

    TabDialogCloseListener(TabDialogFragment  dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v)
    {
        dialog.dismiss();
    }

}
