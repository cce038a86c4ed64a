/*
 * Keeps link navigation inside the dialog: each requested URL is loaded into the same WebView, and
 * false is returned to the framework.
 */
package org.brironor.utils.dialog;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class  WebViewClientImpl extends WebViewClient {


    final WebDialog dialog;

    WebViewClientImpl(WebDialog  dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView  webview, String url)
    {
        webview.loadUrl(url);
        return false;
    }

}
