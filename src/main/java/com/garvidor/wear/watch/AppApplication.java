/*
 * Static holder for a Context that init sets and getContext reads.
 */
package com.garvidor.wear.watch;

import android.content.Context;

/**
 * The eSIM module's application context. The module runs inside the host app: its services
 * (CodeActivator) hand the context in when they are created.
 */
public class AppApplication {
    private static Context sContext;

    private AppApplication() {
    }

    public static void init(Context context) {
        // Prefers the application context, so the static field does not keep an Activity alive;
        // getContext returns null until init runs.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return sContext;
    }
}
