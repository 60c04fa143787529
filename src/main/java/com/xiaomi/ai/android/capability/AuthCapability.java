/*
 * Declares only abstract callbacks, so every credential comes from a subclass. The engine asks for
 * whichever form it needs, and AuthorizationTokens is a mutable holder whose public fields the
 * subclass fills in.
 */
package com.xiaomi.ai.android.capability;

/**
 * Supplies the engine with the credentials it signs in with: a token (index, and whether the last
 * one was refused as expired), an OAuth code, or a pair of tokens.
 */
public abstract class AuthCapability implements Capability {

    public static class AuthorizationTokens {
        public String accessToken;
        public String refreshToken;
        public long expiresIn;
    }

    public abstract AuthorizationTokens onGetAuthorizationTokens();

    public abstract String onGetOAuthCode();

    public abstract String onGetToken(int index, boolean expired);
}
