/*
 * Wraps an OkHttpClient that routes every request through an EngineInterceptor built from the
 * engine's request context.
 */
package com.xiaomi.ai.android.helper;

import com.xiaomi.ai.android.core.CoreEngine;
import com.xiaomi.ai.android.core.Engine;
import com.xiaomi.ai.log.Logger;
import com.xiaomi.ai.transport.EngineInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class LiteHttpHelper {
    private OkHttpClient client;

    public LiteHttpHelper(Engine engine) {
        this(engine, null);
    }

    /**
     * The engine must be a CoreEngine, or the cast throws. A null builder gets 10-second connect,
     * read and write timeouts; a supplied builder keeps its own settings and has the interceptor
     * added to it.
     */
    public LiteHttpHelper(Engine engine, OkHttpClient.Builder builder) {
        EngineInterceptor transport = new EngineInterceptor(((CoreEngine) engine).getRequestContext());
        if (builder == null) {
            Logger.i("LiteHttpHelper", "builder is null");
            builder = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS);
        }
        this.client = builder.addInterceptor(transport).build();
    }

    public OkHttpClient getClient() {
        return client;
    }
}
