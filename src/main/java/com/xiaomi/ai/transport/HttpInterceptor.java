/*
 * Writes two debug lines per request: the method and URL before the chain runs, and the status
 * code and URL after. Both lines show only when Logger's level allows debug, and an exception from
 * proceed skips the second line.
 */
package com.xiaomi.ai.transport;

import com.xiaomi.ai.log.Logger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each HTTP request of the SDK and the status it got.
 */
public class HttpInterceptor implements Interceptor {
    private static final String TAG = "HttpInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Logger.d(TAG, request.method() + " " + request.url());
        Response response = chain.proceed(request);
        Logger.d(TAG, response.code() + " " + request.url());
        return response;
    }
}
