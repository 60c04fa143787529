/*
 * Singleton that reports whether the account's data needs the region refresh. The answer depends
 * only on the server choice: true unless WebUrlProvider says the test server is in use.
 */
package com.xiaomi.wearable.app.manager;

import app.config.server.WebUrlProvider;

/**
 * Tells whether the account's data is kept per region, so that the region client is set up, a new
 * user picks the region after sign-in and Settings offers to change it. The test server ignores
 * the region (WebUrlProvider).
 */
public class AccountStateManager {
    private static final AccountStateManager INSTANCE = new AccountStateManager();

    public static AccountStateManager getInstance() {
        return INSTANCE;
    }

    public boolean needRefresh() {
        // No account state is read; only the server choice decides.
        return !WebUrlProvider.isTestServer();
    }
}
