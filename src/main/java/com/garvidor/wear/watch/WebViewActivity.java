/*
 * Shows a carrier's web page in a full-screen WebView with JavaScript turned on, for the carrier
 * named by the intent's "operator" extra. onCreate joins a base address from private preferences
 * with that extra, back presses step through the page history before closing, and onDestroy
 * releases the WebView.
 */
package com.garvidor.wear.watch;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A carrier's eSIM web service (extra "operator": CT, CMCC, UNICOM). The pages come from the
 * "operator_url" setting of the "esim_server" preferences (localhost by default) plus the carrier.
 */
public class WebViewActivity extends Activity {
    public static final String PREF_NAME = "esim_server";
    public static final String PREF_KEY_OPERATOR_URL = "operator_url";
    public static final String DEFAULT_OPERATOR_URL = "http://localhost:8790/esim/operator/";

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String operator = getIntent().getStringExtra("operator");
        // A missing or empty extra closes the activity before any WebView exists, which is why
        // onBackPressed and onDestroy check webView for null.
        if (TextUtils.isEmpty(operator)) {
            finish();
            return;
        }
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String base = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getString(PREF_KEY_OPERATOR_URL, DEFAULT_OPERATOR_URL);
        // The two parts are joined as they are, with no separator added; the default base ends in
        // a slash, so the carrier name becomes the last path segment.
        webView.loadUrl(base + operator);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
