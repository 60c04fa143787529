/*
 * Routes WebView navigation and load events to a WebViewCallback held weakly, so this client never
 * keeps the callback's owner alive. Navigation to non-web schemes is handed off outside the
 * WebView. Main-frame load failures and HTTP 404/500 responses set a pending error flag and notify
 * the callback. A login request for the com.xiaomi realm fetches a service token on an IO thread
 * and delivers it on the main thread. The host reads the outcome through consumePendingError,
 * isErrorFlag and getZoomScale, and calls disposeRequest to cancel an outstanding fetch.
 */
package com.xiaomi.wearable.common.base.ui.webview;

import android.accounts.Account;
import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.RequiresApi;

import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.passport.accountmanager.MiAccountManager;
import com.xiaomi.passport.servicetoken.ServiceTokenResult;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.common.util.AppStartHelper;
import com.xiaomi.wearable.common.util.DateUtils2;
import com.xiaomi.wearable.common.util.SessionManager;
import com.xiaomi.wearable2.R;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;

import modules.common.log.Logger;

public class CommonWebViewClient extends WebViewClient {

    private Disposable disposable;
    private float zoomScale = 1.0f;
    /**
     * Every reported failure sets pendingError and clears hasError; consumePendingError then folds
     * the pair into the final flag.
     */
    private boolean hasError = false;
    private boolean pendingError = false;
    /**
     * getCallback returns null once the referent is collected, and every notification below checks
     * for that.
     */
    private WeakReference<WebViewCallback> callbackRef;
    private Context appContext;

    public CommonWebViewClient(WeakReference<WebViewCallback> callback) {
        appContext = WearableApplication.getInstance().getApplicationContext();
        callbackRef = callback;
    }

    /**
     * Runs the blocking account calls on Schedulers.io() and hands the token to the callback on
     * the main thread; failures are only logged. A new call disposes any fetch still running.
     */
    private void fetchServiceToken(Context context, String sid) {
        DateUtils2.disposeQuietly(disposable);
        disposable = Observable.create((ObservableOnSubscribe<String>) emitter -> {
            MiAccountManager accountManager = MiAccountManager.get(context);
            ServiceTokenResult result = accountManager.getServiceToken(appContext, sid).get();

            // A null result or an error code ends the stream through the logging error handler,
            // and the callback is never told.
            if (result == null) {
                if (disposable == null || !disposable.isDisposed()) {
                    emitter.onError(new Exception(String.format("%s account service token result is null", "|WEBVIEW|")));
                }
                return;
            }
            if (result.errorCode != ServiceTokenResult.ErrorCode.ERROR_NONE) {
                if (disposable == null || !disposable.isDisposed()) {
                    String msg = String.format("%s service token result error code = %s error msg: %s", "|WEBVIEW|", result.errorCode, result.errorMessage);
                    emitter.onError(new Exception(msg));
                }
                return;
            }

            // A token flagged for refresh is invalidated and requested once more, and the second
            // result's token is emitted.
            if (result.needRefresh) {
                accountManager.invalidateServiceToken(appContext, result).get();
                result = accountManager.getServiceToken(appContext, sid).get();
            }
            emitter.onNext(result.serviceToken);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(token -> {
            // Re-read here because the owner may have been collected during the fetch; the token
            // is then dropped.
            WebViewCallback callback = getCallback();
            if (callback != null) {
                callback.onLoginToken(token);
            }
        }, throwable -> {
            Logger.log("|WEBVIEW|" + throwable.getMessage());
        });
    }

    private boolean handleCustomScheme(Uri uri) {
        boolean result = false;
        String scheme = uri.getScheme();
        if (scheme != null && !TextUtils.isEmpty(scheme) && !scheme.equals("http") && !scheme.equals("https")) {
            if (scheme.equals("market")) {
                String packageName = uri.getQueryParameter("id");
                if (!AppStartHelper.startApp(appContext, packageName)) {
                    ToastUtil.showShortSafe(R.string.common_not_find_app);
                }
            } else {
                SessionManager.getInstance().openUri(uri);
            }
            result = true;
        }
        return result;
    }

    public void disposeRequest() {
        DateUtils2.disposeQuietly(disposable);
    }

    public float getZoomScale() {
        return zoomScale;
    }

    public WebViewCallback getCallback() {
        return callbackRef != null ? callbackRef.get() : null;
    }

    public boolean isErrorFlag() {
        return hasError;
    }

    /**
     * With a pending error it returns false and leaves hasError false; with none it returns true.
     * The pending flag is always cleared, so after onReceivedError the first call gives false and
     * the next call gives true.
     */
    public boolean consumePendingError() {
        hasError = !pendingError;
        pendingError = false;
        return hasError;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // On M and later the request-based overload reports errors, so this one acts only on older
        // releases, keeping each failure from being reported twice.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            pendingError = true;
            hasError = false;
            Logger.log(String.format("%s onReceivedError,errorCode:%d", "|WEBVIEW|", errorCode));
            // Codes -6 and -8 go to onNetworkError; every other code goes to onLoadError.
            if (errorCode == -6 || errorCode == -8) {
                WebViewCallback callback = getCallback();
                if (callback != null) {
                    callback.onNetworkError();
                }
            } else {
                WebViewCallback callback = getCallback();
                if (callback != null) {
                    callback.onLoadError();
                }
            }
        }
    }

    @SuppressLint("DefaultLocale")
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        int errorCode = error.getErrorCode();
        Logger.log(String.format("%s onReceivedError,errorCode:%d", "|WEBVIEW|", errorCode));
        // Subresource failures are only logged; only the main document changes the flags and
        // reaches the callback.
        if (request.isForMainFrame()) {
            pendingError = true;
            hasError = false;
            if (errorCode == -6 || errorCode == -8) {
                WebViewCallback callback = getCallback();
                if (callback != null) {
                    callback.onNetworkError();
                }
            } else {
                WebViewCallback callback = getCallback();
                if (callback != null) {
                    callback.onLoadError();
                }
            }
        }
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        super.onReceivedHttpAuthRequest(view, handler, host, realm);
        Logger.log("|WEBVIEW|" + "onReceivedHttpAuthRequest");
    }

    @SuppressLint("DefaultLocale")
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
        super.onReceivedHttpError(view, request, response);
        int statusCode = response.getStatusCode();
        Logger.log(String.format("%s onReceivedHttpError,statusCode:%d", "|WEBVIEW|", statusCode));
        // Only 404 and 500 count as failures, and other codes are just logged; this check does not
        // look at whether the request is for the main frame.
        if (404 == statusCode || 500 == statusCode) {
            WebViewCallback callback = getCallback();
            pendingError = true;
            hasError = false;
            if (callback != null) {
                callback.onHttpError();
            }
        }
    }

    @Override
    public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
        super.onReceivedLoginRequest(view, realm, account, args);
        // The args become the service id, so args "abc" gives sid "weblogin:abc"; other realms are
        // ignored.
        if ("com.xiaomi".equals(realm)) {
            String sid = "weblogin:" + args;
            MiAccountManager accountManager = MiAccountManager.get(appContext);
            if (accountManager.getXiaomiAccount() == null) { // 没有账号信息无法处理sid
                return;
            }
            fetchServiceToken(appContext, sid);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // the default implementation cancels the load
        super.onReceivedSslError(view, handler, error);
        Logger.log(String.format("%s onReceivedSslError", "|WEBVIEW|"));
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        super.onScaleChanged(view, oldScale, newScale);
        zoomScale = newScale;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // Both intercept overloads keep the framework default, so requests load normally.
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Logger.log("|WEBVIEW|" + "shouldOverrideUrlLoading:" + request.getUrl());
        return handleCustomScheme(request.getUrl());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.log("|WEBVIEW|" + "shouldOverrideUrlLoading:" + url);
        return handleCustomScheme(Uri.parse(url));
    }
}
