/*
 * Maps an android.util.Log priority onto this enum.
 */
package com.xiaomi.account.diagnosis.log;

import android.util.Log;

/**
 * Level of a diagnosis log line, from the android.util.Log priority.
 */
public enum LogLevel {
    VERBOSE, DEBUG, INFO, WARN, ERROR, ASSERT;

    public static LogLevel fromInt(int priority) {
        if (priority <= Log.VERBOSE) {
            return VERBOSE;
        }
        if (priority >= Log.ASSERT) {
            return ASSERT;
        }
        // The constants follow the Log values 2 to 7 in order, so INFO (4) gives index 2, which is
        // INFO; priorities outside that range clamp to the ends.
        return values()[priority - Log.VERBOSE];
    }
}
