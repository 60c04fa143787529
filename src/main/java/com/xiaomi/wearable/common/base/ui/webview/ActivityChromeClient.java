/*
 * Forwards WebView chrome events to the single WebViewCallback given at construction: load
 * progress, page title, full-screen custom views and file-chooser requests. Progress and title are
 * dropped once the callback reports itself invalid. Custom-view and file-chooser events are always
 * forwarded.
 */
package com.xiaomi.wearable.common.base.ui.webview;

import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import modules.common.log.Logger;

public class ActivityChromeClient extends WebChromeClient {

    private WebViewCallback callback;

    public ActivityChromeClient(@NonNull WebViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onHideCustomView() {
        callback.onCustomViewChanged(false, null);
        super.onHideCustomView();
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Checked after super, so the framework still sees every update; only forwarding to a
        // callback that reports invalid is skipped.
        if (callback.isInValid()) {
            return;
        }
        callback.onProgress(newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (callback.isInValid()) {
            return;
        }
        Logger.log("|WEBVIEW|" + "onReceivedTitle:" + title);
        callback.setTitle(title);
    }

    @Override
    public void onShowCustomView(final View view,
                                 final CustomViewCallback callback) {
        Logger.log("|WEBVIEW|" + "onShowCustomView");
        this.callback.onCustomViewChanged(true, view);
        super.onShowCustomView(view, callback);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        callback.onFileChooser(filePathCallback);
        // Returning true tells WebView the chooser is handled, so the callback takes over
        // filePathCallback and must deliver a result to it.
        return true;
    }
}
