/*
 * Fetches a token from the storage's token callback, stores it with an expiry time in channel
 * storage, and wraps it as a Bearer header. requestToken counts as a first refresh, so both fetch
 * paths run through refreshToken. refreshToken always forces the callback and reports the outcome
 * for tracking. getAuthHeader reads through getToken instead.
 */
package com.xiaomi.ai.auth.impl;

import com.xiaomi.ai.auth.AuthProvider;
import com.xiaomi.ai.core.Channel;
import com.xiaomi.ai.error.AivsError;
import com.xiaomi.ai.util.TextUtils2;

/**
 * Bearer-token authorization (auth types 1 and 4). Tokens come from the channel owner's token
 * callback and are kept in the channel storage with their expiry (auth.token_ttl seconds, an hour
 * by default), so getToken serves them from the cache until they are about to expire.
 */
public class TokenAuthProvider extends AuthProvider {

    public TokenAuthProvider(int authType, Channel context) {
        super(authType, context);
    }

    @Override
    public String requestToken(boolean hasReportOauthType, boolean isTrack) {
        return refreshToken(true, isTrack);
    }

    @Override
    public String refreshToken(boolean isFirstRefresh, boolean isTrack) {
        String token = context.getStorage().getTokenFromCallback(context, true);
        if (TextUtils2.isEmpty(token)) {
            lastError = new AivsError(40110018, "no token from callback");
            // The first argument is 3 for a first fetch and 2 for a later refresh; -1 here and 0
            // below tell failure from success.
            trackTokenResult(isFirstRefresh ? 3 : 2, -1, "no token from callback", isTrack);
            return null;
        }
        // Expiry in seconds since the epoch: with the default ttl of 3600, a token fetched at
        // second 1000 expires at second 4600.
        long expiresAt = System.currentTimeMillis() / 1000 + context.getConfig().getInt("auth.token_ttl", 3600);
        context.getStorage().saveKeyValue(context, "access_token", token);
        // The callback token is also stored as the refresh token; a refresh here simply calls the
        // callback again.
        context.getStorage().saveKeyValue(context, "refresh_token", token);
        context.getStorage().saveKeyValue(context, "expire_at", String.valueOf(expiresAt));
        trackTokenResult(isFirstRefresh ? 3 : 2, 0, null, isTrack);
        return token;
    }

    @Override
    public String getAuthHeader(boolean force, boolean isTrack) {
        String token = getToken(force, isTrack);
        if (TextUtils2.isEmpty(token)) {
            // Keeps an error already set, for example by refreshToken, instead of replacing it
            // with a generic one.
            if (lastError == null) {
                lastError = new AivsError(40110018, "empty token");
            }
            return null;
        }
        return "Bearer " + token;
    }
}
