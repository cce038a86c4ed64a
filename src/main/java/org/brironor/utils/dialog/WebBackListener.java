/*
 * Back-button handler: steps back in the WebView's history when possible, and dismisses the dialog
 * only once there is nothing to go back to.
 */
package org.brironor.utils.dialog;

import android.view.View;

final class  WebBackListener implements View.OnClickListener{

    final WebDialog dialog;

    WebBackListener(WebDialog  dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v)
    {
        if (dialog.webView.canGoBack())
        {
            dialog.webView.goBack();
        }
        else{
            dialog.dismiss();

        }
    }

}
