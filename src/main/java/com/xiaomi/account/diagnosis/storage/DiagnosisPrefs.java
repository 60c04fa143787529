/*
 * Keeps a single on/off diagnosis flag in a private preferences file opened with
 * MODE_MULTI_PROCESS, so the app's other processes read the same file. The flag reads false until
 * it has been set.
 */
package com.xiaomi.account.diagnosis.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class DiagnosisPrefs {
    private static final String PREFS_NAME = "passport_diagnosis";
    private static final String KEY_ENABLED = "diagnosis_enabled";

    private DiagnosisPrefs() {
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
    }

    public static boolean setEnabled(Context context, boolean enabled) {
        // commit writes synchronously and its success flag is passed back to the caller.
        return getPrefs(context).edit().putBoolean(KEY_ENABLED, enabled).commit();
    }

    public static boolean isEnabled(Context context) {
        return getPrefs(context).getBoolean(KEY_ENABLED, false);
    }
}
