package com.xiaomi.ai.android.core;

/**
 * Stand-in for the voice SDK's request context: the authorization an engine's HTTP requests carry,
 * taken from the engine's AuthCapability.
 */
public class RequestContext {
    private final CoreEngine engine;

    RequestContext(CoreEngine engine) {
        this.engine = engine;
    }

    /** The Authorization header value, or null when the engine has no token. */
    public String getAuthorization() {
        String token = engine.token();
        return token == null || token.isEmpty() ? null : "Bearer " + token;
    }
}
