/*
 * An OkHttp interceptor that replaces the User-Agent header of every request with the http.agent
 * system property, or a fixed fallback string when that property is unset, after escaping any
 * character outside printable ASCII.
 */
package com.xiaomi.common.api.http;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 设置请求头
 */

public class UserAgentInterceptor implements Interceptor {

    private static String defaultUserAgent() {
        String agent = System.getProperty("http.agent");
        return agent != null ? agent : "Dalvik/2.1.0 (Linux; U; Android 5.0; SM-G9006V Build/LRX21T)";
    }

    private static String escapeNonPrintable(String userAgent) {
        StringBuffer buffer = new StringBuffer();
        int N = userAgent.length();
        for (int i = 0; i < N; i++) {
            char c = userAgent.charAt(i);
            if (c > 0x1f && c < 0x7f) {
                buffer.append(c);
            } else {
                buffer.append(String.format("\\u%04x", (int) c));
            }
        }
        return buffer.toString();
    }

    @Override
    @NonNull
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        String userAgent = escapeNonPrintable(defaultUserAgent());
        request = request.newBuilder().header("User-Agent", userAgent).build();
        return chain.proceed(request);
    }
}
