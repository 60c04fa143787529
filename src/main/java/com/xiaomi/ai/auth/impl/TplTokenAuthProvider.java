/*
 * Bearer-token provider fixed to auth type 2; fetching, storing and the header all come unchanged
 * from TokenAuthProvider.
 */
package com.xiaomi.ai.auth.impl;

import com.xiaomi.ai.core.Channel;

/**
 * Authorization with a third-party platform token (auth type 2); the token comes from the
 * channel owner's callback like a bearer token.
 */
public class TplTokenAuthProvider extends TokenAuthProvider {

    public TplTokenAuthProvider(Channel context) {
        super(2, context);
    }
}
