/*
 * Receives page-host events from the chrome client, view client and JavaScript bridge; isInValid
 * lets senders drop progress and title updates.
 */
package com.xiaomi.wearable.common.base.ui.webview;

import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;

public interface WebViewCallback {

    void onCustomViewChanged(boolean enable, View view);

    void onFileChooser(ValueCallback<Uri[]> fileCallback);

    void onFinish();

    void onHttpError();

    void onLoadError();

    void onLoginToken(String token);

    void onNetworkError();

    void onPopHistory();

    void onProgress(int newProgress);

    void setTitle(String title);

    boolean isInValid();
}
