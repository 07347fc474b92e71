/*
 * Loads one URL into a WebView under a title bar with the default back action. The url and title
 * fields are filled once in onCreate and read later by initHeader and setWidgetState, so a
 * subclass such as VideoPlayAct changes only where they come from, by overriding readExtras.
 */
package com.bravaro.newtest.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bravaro.newtest.R;

/**
 * Shows the page of the web-intent extra in a WebView, under the web-title extra.
 */
public class WebAct extends BaseAct {

    protected String url;
    protected String title;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before setContentView, because that call runs initHeader and setWidgetState.
        readExtras();
        setContentView(R.layout.activity_web);
    }

    /**
     * Each extra is read with "" as its fallback, so a missing extra gives an empty url or title.
     */
    protected void readExtras() {
        url = getExtra("web-intent", "");
        title = getExtra("web-title", "");
    }

    @Override
    protected void initHeader() {
        setTitle(title);
        setTitleBackDefault();
    }

    @Override
    protected void initWidget() {
        // webView is assigned only here, so setWidgetState has to run after initWidget or loadUrl
        // hits a null field.
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside the WebView instead of another app.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void setWidgetState() {
        // The page loads once per onCreate; nothing reloads it later.
        webView.loadUrl(url);
    }
}
