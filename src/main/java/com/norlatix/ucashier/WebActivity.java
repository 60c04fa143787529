/*
 * Shows an order's pay page in a WebView; the address arrives in the KEY_URL intent extra. The
 * result is set to canceled before loading, so leaving by back or finish reports canceled.
 * Navigation to URLs that IntentResolver.isExternalUri flags is kept out of the WebView and handed
 * to the activity IntentResolver.resolveTrustedActivity picks, or dropped when it picks none.
 */
package com.norlatix.ucashier;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The web pay page of an order, for phones without the wallet app. Links to other apps open only
 * in trusted ones. The order counts as paid only when the page says so; leaving it is unpaid.
 */
public class WebActivity extends Activity {
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra(Constants.KEY_URL);
        // With no address there is nothing to show, so the activity ends at once as canceled and
        // mWebView stays null.
        if (TextUtils.isEmpty(url)) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        mWebView = new WebView(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!IntentResolver.isExternalUri(url)) {
                    return false;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                ResolveInfo info = IntentResolver.resolveTrustedActivity(WebActivity.this, intent);
                if (info != null) {
                    // Setting the resolved class sends the launch to exactly that activity instead
                    // of letting the system choose again.
                    intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException ignored) {
                    }
                }
                // Returning true for every external URI means the WebView never loads it itself,
                // even when no activity was found.
                return true;
            }
        });
        setContentView(mWebView);
        setResult(RESULT_CANCELED);
        mWebView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        // mWebView is null when onCreate ended early for a missing address.
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
