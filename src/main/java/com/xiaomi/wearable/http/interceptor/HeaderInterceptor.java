/*
 * Adds a shared parameter header to OkHttp requests sent to the app store host and passes all
 * other requests through unchanged. intercept compares the outgoing request's host with the host
 * parsed from the app store URL. Only on an exact match does it rebuild the request with a
 * "watch-appstore-common" header. The header value is rebuilt on every matching call from the
 * default locale, the app's version code, Build fields and the current user id, so a change of
 * locale or user shows up on the next request.
 */
package com.xiaomi.wearable.http.interceptor;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;

import com.xiaomi.common.util.AppUtils;
import com.xiaomi.wearable.common.util.LogUtils2;

import java.io.IOException;
import java.util.Locale;

import app.config.server.WebUrlProvider;
import app.prefs.UserInfoManager;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

public class HeaderInterceptor implements Interceptor {

    private static final String TAG = "HeaderInterceptor";

    /**
     * Joins key=value pairs in a fixed order with "&", e.g.
     * "_locale=US&_language=en&_devtype=1&_ver=..."; _devtype is always 1, _pairos is always
     * "Android", and each value is appended as it is.
     */
    private String buildHeaderParams() {
        StringBuilder sb = new StringBuilder();
        sb.append("_locale=")
                .append(getLocaleCountry())
                .append("&_language=")
                .append(getLocaleLanguage())
                .append("&_devtype=")
                .append(1)
                .append("&_ver=")
                .append(getAppVersionCode())
                .append("&_model=")
                .append(getDeviceModel())
                .append("&_osver=")
                .append(getOsVersion())
                .append("&_pairos=")
                .append("Android")
                .append("&_buildId=")
                .append(getBuildId())
                .append("&_uid=")
                .append(UserInfoManager.getInstance().getUserId());
        return sb.toString();
    }


    /**
     * api 28 起使用 getLongVersionCode，之前使用已弃用的 versionCode
     *
     * @return appVersionCode，失败时为 -1
     */
    @SuppressWarnings("deprecation")
    private long getAppVersionCode() {
        // Any failure, including a missing package entry, falls through to return -1, so the
        // header then carries _ver=-1.
        try {
            Context context = AppUtils.getApplication();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? packageInfo.getLongVersionCode() : packageInfo.versionCode;
        } catch (NoSuchMethodError | Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * @return Locale Country
     */
    private String getLocaleCountry() {
        return Locale.getDefault().getCountry();
    }

    /**
     * @return Locale Language
     */
    private String getLocaleLanguage() {
        return Locale.getDefault().getLanguage();
    }


    /**
     * @return BuildId Build.ID
     */
    private String getBuildId() {
        return Build.ID;
    }

    /**
     * @return Build.MODEL
     */
    private String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * @return Build.VERSION.RELEASE
     */
    private String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    @NotNull
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String reqHost = request.url().host();
        Uri watchUri = Uri.parse(WebUrlProvider.getAppStoreUrl());
        String watchurlhost = watchUri.getHost();
        // If the app store URL has no host, getHost gives null and equals is false, so no header
        // is added.
        if (reqHost.equals(watchurlhost)) {
            LogUtils2.logInfo(TAG, "intercept: " + reqHost + "; " + watchurlhost);
            // header() replaces any existing header of the same name; the method and body are
            // passed on as they were.
            request = request.newBuilder()
                    .header("watch-appstore-common", buildHeaderParams())
                    .method(request.method(), request.body())
                    .build();
        }
        return chain.proceed(request);
    }
}
