/*
 * Fails a request early when the device has no connection. intercept checks connectivity through
 * NetworkUtils on every call and logs the result. When offline it throws NoNetException instead of
 * calling chain.proceed, so nothing is sent.
 */
package com.xiaomi.wearable.http.interceptor;

import com.xiaomi.wearable.common.util.LogUtils2;
import com.xiaomi.common.util.AppUtils;
import com.xiaomi.common.util.NetworkUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

public class NetworkCheckInterceptor implements Interceptor {

    private static final String TAG = "CommonInterceptor";

    @NotNull
    @Override
    public Response intercept(@NotNull Chain chain) throws IOException {
        boolean netEnable = NetworkUtils.isConnected(AppUtils.getApplication());
        LogUtils2.logInfo(TAG, "intercept: netEnable = " + netEnable);
        if (!netEnable) throw new NoNetException("network is unavailable");
        return chain.proceed(chain.request());
    }

}
