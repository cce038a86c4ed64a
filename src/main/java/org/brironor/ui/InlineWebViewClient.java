/*
 * Keeps link navigation inside ProductGridFragment's WebView by loading each requested URL into
 * that same view.
 */
package org.brironor.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class InlineWebViewClient extends WebViewClient {

	final ProductGridFragment owner;

	InlineWebViewClient(ProductGridFragment _owner) {
		super();
		owner = _owner;
		
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView webview, String url) {
		webview.loadUrl(url);
		return false;
	}
	
}
