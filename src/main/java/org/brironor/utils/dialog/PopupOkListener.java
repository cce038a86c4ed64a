package org.brironor.utils.dialog;

import android.view.View;

/**
 * Forwards the OK click through the dialog's listener to the social login (analytics.login()).
 */
final class  PopupOkListener implements View.OnClickListener{

    final RegisterDialog dialog;

    PopupOkListener(RegisterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v)
    {
        dialog.listener.analytics.login();
    }

}
