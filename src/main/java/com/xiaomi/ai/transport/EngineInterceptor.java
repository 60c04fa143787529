/*
 * Asks the RequestContext for an Authorization value on every request and replaces any
 * Authorization header already on the request with it. When the value is null, the request goes
 * down the chain unchanged.
 */
package com.xiaomi.ai.transport;

import com.xiaomi.ai.android.core.RequestContext;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Signs each HTTP request with the engine's authorization.
 */
public class EngineInterceptor implements Interceptor {
    private final RequestContext requestContext;

    public EngineInterceptor(RequestContext requestContext) {
        this.requestContext = requestContext;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String authorization = requestContext.getAuthorization();
        if (authorization != null) {
            request = request.newBuilder().header("Authorization", authorization).build();
        }
        return chain.proceed(request);
    }
}
