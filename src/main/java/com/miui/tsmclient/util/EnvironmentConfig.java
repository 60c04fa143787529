/*
 * Static settings shared across the process. getContext returns null until initialize runs, while
 * the server type is production even without initialize. The staging flag, staging index and token
 * source are each set on their own and returned as last set.
 */
package com.miui.tsmclient.util;

import android.content.Context;

import com.miui.tsmclient.account.IMiOAuth;

/**
 * The TSM client's environment: the application context, the server type (production or a
 * staging backend) and the account token source.
 */
public class EnvironmentConfig {
    public static final String SERVER_TYPE_PRODUCTION = "production";

    private static Context sContext;
    private static String sServerType = SERVER_TYPE_PRODUCTION;
    private static boolean sStaging;
    private static int sStagingIndex;
    private static IMiOAuth sMiOAuth;

    private EnvironmentConfig() {
    }

    public static void initialize(Context context) {
        // The one-argument form always selects production.
        initialize(context, SERVER_TYPE_PRODUCTION);
    }

    public static void initialize(Context context, String serverType) {
        // The application context is kept when available, so the static field does not hold a
        // shorter-lived context.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A null server type is stored as given and replaces the default.
        sServerType = serverType;
    }

    public static Context getContext() {
        return sContext;
    }

    public static String getServerType() {
        return sServerType;
    }

    public static void setStaging(boolean staging) {
        sStaging = staging;
    }

    public static boolean isStaging() {
        return sStaging;
    }

    public static void setStagingIndex(int index) {
        sStagingIndex = index;
    }

    public static int getStagingIndex() {
        return sStagingIndex;
    }

    public static void setMiOAuth(IMiOAuth miOAuth) {
        sMiOAuth = miOAuth;
    }

    public static IMiOAuth getMiOAuth() {
        return sMiOAuth;
    }
}
