package com.xiaomi.ai.android.core;

import com.xiaomi.ai.android.capability.AuthCapability;
import com.xiaomi.ai.api.Settings;
import com.xiaomi.ai.core.AivsConfig;

/**
 * Stand-in for the voice SDK's engine core (see Engine): what HTTP helpers of the SDK take from
 * the engine, the request context that signs their requests.
 */
public class CoreEngine extends Engine {
    private final RequestContext requestContext = new RequestContext(this);

    CoreEngine(AivsConfig config, Settings.ClientInfo clientInfo) {
        super(config, clientInfo);
    }

    public RequestContext getRequestContext() {
        return requestContext;
    }

    String token() {
        AuthCapability auth = capability(AuthCapability.class);
        return auth == null ? null : auth.onGetToken(0, false);
    }
}
