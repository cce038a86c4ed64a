/*
 * Dialog that renders an HTML string under a marquee title. setContent stores both, and initView
 * configures the WebView and loads them. Back walks the page history before closing, while close
 * dismisses directly.
 */
package org.brironor.utils.dialog;

import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.songbai.online.R;

import org.brironor.widget.MarqueeText;

public final class  WebDialog extends BaseDialog2 {
    private String html,title;

    WebView webView;
    private MarqueeText titleView;

    public WebDialog(DialogHost host) {
        super(host);
    }

    /**
     * Supplies no show animation (null) in place of the inherited one.
     */
    @Override
    protected final Animation createShowAnimation()
    {
        return null;
    }

    /**
     * Must be called before initView, which reads both fields.
     */
    public final void setContent(String title,String html)
    {
        this.title = title;
        this.html = html;
    }

    @Override
    public final void initView()
    {
        webView = (WebView) findViewById(R.id.webview);
        WebView web = this.webView;
        web.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        WebSettings s = web.getSettings();
        s.setJavaScriptEnabled(true);
        s.setAllowFileAccess(false);
        web.setHorizontalScrollBarEnabled(false);
        web.getSettings().setUseWideViewPort(false);
        web.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        try
        {
            // setLayerType does not exist before API 11, so the NoSuchMethodError catch lets older
            // devices skip software rendering and the transparent background.
            web.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
            web.setBackgroundColor(0x00ffffff);
        } catch (NoSuchMethodError nce)
        {
        }
        // Link taps are routed through WebViewClientImpl, which loads them in this same WebView.
        web.setWebViewClient(new WebViewClientImpl(this));

        this.titleView = (MarqueeText) findViewById(R.id.wap_title);


        View backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(new WebBackListener(this));

        View closeButton = findViewById(R.id.x_button);
        closeButton.setOnClickListener(new WebCloseListener(this));

        // On API 11 and later the fragment is wrapped in a document with white body text; for
        // example, "<p>Hi</p>" becomes a full page with <p>Hi</p> in its body. Older versions load
        // the fragment as given.
        this.html = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? ("<html><head><style type=\"text/css\">body{color: #ffffff;}</style></head><body>" + this.html + "</body></html>") : this.html;

        this.titleView.setText(title);
        // The page is loaded as UTF-8 HTML data rather than fetched from a URL.
        this.webView.loadDataWithBaseURL(null, this.html, "text/html", "UTF-8", null);
    }



    @Override
    public final int getLayoutId()
    {
        return R.layout.wap_layout;
    }

}
