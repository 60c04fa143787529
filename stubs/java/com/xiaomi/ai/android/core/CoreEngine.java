package com.xiaomi.ai.android.core;

import android.content.Context;

import com.xiaomi.ai.android.capability.AuthCapability;
import com.xiaomi.ai.api.Settings;
import com.xiaomi.ai.core.AivsConfig;

/**
 * Stand-in for the voice SDK's engine core (see Engine): what HTTP helpers of the SDK take from
 * the engine, the request context that signs their requests.
 */
public class CoreEngine extends Engine {
    private final RequestContext requestContext = new RequestContext(this);

    CoreEngine(Context context, AivsConfig config, Settings.ClientInfo clientInfo) {
        super(context, config, clientInfo);
    }

    /** The engine core; here the engine itself, which holds the client info. */
    public CoreEngine getCore() {
        return this;
    }

    /** What describes the client (its client info); here the engine itself. */
    public CoreEngine getInfoProvider() {
        return this;
    }

    public String getAuthorization() {
        return requestContext.getAuthorization();
    }

    public RequestContext getRequestContext() {
        return requestContext;
    }

    String token() {
        AuthCapability auth = getCapability(AuthCapability.class);
        return auth == null ? null : auth.onGetToken(0, false);
    }
}
