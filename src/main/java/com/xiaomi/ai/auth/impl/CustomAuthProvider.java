/*
 * Asks the storage's token callback for a header value on every call, so each header is as fresh
 * as the callback makes it. requestToken and refreshToken always force the callback, while
 * getAuthHeader passes its own force flag through. Unlike the bearer provider, no "Bearer " prefix
 * is added.
 */
package com.xiaomi.ai.auth.impl;

import com.xiaomi.ai.auth.AuthProvider;
import com.xiaomi.ai.core.Channel;
import com.xiaomi.ai.error.AivsError;
import com.xiaomi.ai.util.TextUtils2;

/**
 * Custom authorization (auth type 3): the channel owner's callback gives the whole Authorization
 * header value, nothing is cached.
 */
public class CustomAuthProvider extends AuthProvider {

    public CustomAuthProvider(Channel context) {
        super(3, context);
    }

    @Override
    public String requestToken(boolean hasReportOauthType, boolean isTrack) {
        return context.getStorage().getTokenFromCallback(context, true);
    }

    @Override
    public String refreshToken(boolean isFirstRefresh, boolean isTrack) {
        return requestToken(false, isTrack);
    }

    @Override
    public String getAuthHeader(boolean force, boolean isTrack) {
        String header = context.getStorage().getTokenFromCallback(context, force);
        if (TextUtils2.isEmpty(header)) {
            // The null return says nothing about the cause, so the reason is left in lastError for
            // the caller.
            lastError = new AivsError(40110018, "no authorization from callback");
            return null;
        }
        return header;
    }
}
