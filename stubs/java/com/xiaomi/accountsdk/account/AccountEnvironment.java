// Stand-in for the account SDK's environment switch (com.xiaomi.accountsdk.account): whether the
// account services are the staging ones, kept in the app's preferences.
package com.xiaomi.accountsdk.account;

import android.content.Context;

public class AccountEnvironment {
    private static final String PREFS = "account_environment";

    public static boolean isStaging(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("staging", false);
    }

    public static void setStaging(Context context, boolean staging) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("staging", staging).apply();
    }
}
