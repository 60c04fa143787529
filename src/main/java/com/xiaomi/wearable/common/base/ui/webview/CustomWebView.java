/*
 * A WebView that configures itself on construction. It turns on JavaScript, DOM storage and
 * third-party cookies, disables the HTTP cache, allows zoom gestures without on-screen controls,
 * and extends the user agent with app, SDK and region tags. It tracks two flags: loading, set from
 * outside, during which touches are swallowed, and touchFlag, which any touch outside a load sets.
 * release tears the view down and must be the last call made on it.
 */
package com.xiaomi.wearable.common.base.ui.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.xiaomi.accountsdk.utils.SdkVersionUtils;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.common.util.AppInfoUtils;
import com.xiaomi.wearable.common.util.prefs.StartSharePrefConfig;

public class CustomWebView extends WebView {
    //是否被触摸过
    private boolean touchFlag = true;
    /**
     * Changed only through setIsLoading; while true the touch listener consumes every event.
     */
    private boolean loading = false;

    public CustomWebView(Context context) {
        this(context, null);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors chain here, so every instance runs initSettings.
     */
    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSettings();
    }

    @SuppressLint({"ClickableViewAccessibility", "SetJavaScriptEnabled"})
    private void initSettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
        }

        // Clearing the cache here, together with LOAD_NO_CACHE below, makes pages always come from
        // the network.
        clearCache(true);
        setBackgroundColor(Color.TRANSPARENT);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setDisplayZoomControls(false);
        // Images load automatically only on KITKAT and later; older releases start with them off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLoadsImagesAutomatically(true);
        } else {
            settings.setLoadsImagesAutomatically(false);
        }

        // The result has the form "<default UA> wearable/<version name>
        // PassportSDK/PassportHybridView/<SDK version> XiaoMi/HybridView/ region/<current
        // region>"; nothing is appended when the default agent is empty.
        String ua = settings.getUserAgentString();
        if (!TextUtils.isEmpty(ua)) {
            String ext = String.format("wearable/%s", AppInfoUtils.getVersionName(WearableApplication.getInstance()));
            ext = String.format("%s %s", ua, ext);
            ext = String.format("%s PassportSDK/PassportHybridView/%s XiaoMi/HybridView/", ext, SdkVersionUtils.getSdkVersion());
            ext=String.format("%s region/%s", ext, StartSharePrefConfig.getInstance().getCurrentRegion());
            settings.setUserAgentString(ext);
        }


        setOnTouchListener((v, event) -> {
            if (loading) {
                // Consuming the event keeps touches from the page while loading, and touchFlag is
                // left unchanged then.
                return true;
            }
            touchFlag = true;
            return false;
        });

        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isTouchFlag() {
        return touchFlag;
    }

    /**
     * Loads an empty page and detaches both clients before destroying, so later events no longer
     * reach their owners. The view must still have a ViewGroup parent, since the parent is cast
     * and used without a null check.
     */
    public void release() {
        loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        setWebViewClient(null);
        setWebChromeClient(null);
        clearCache(true);
        clearHistory();
        removeAllViews();
        ((ViewGroup) getParent()).removeView(CustomWebView.this);
        destroy();
    }

    public void setIsLoading(boolean loading) {
        this.loading = loading;
    }

    public void setTouchFlag(boolean touchFlag) {
        this.touchFlag = touchFlag;
    }
}
