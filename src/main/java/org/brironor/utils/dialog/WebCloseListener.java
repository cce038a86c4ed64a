/*
 * Close-button handler that dismisses the web dialog at once, whatever the WebView's navigation
 * history.
 */
package org.brironor.utils.dialog;

import android.view.View;

final class  WebCloseListener implements View.OnClickListener{

    final WebDialog dialog;

    WebCloseListener(WebDialog  dialog) {
        this.dialog = dialog;

    }

    @Override
    public final void onClick(View v)
    {
        dialog.dismiss();
    }

}
