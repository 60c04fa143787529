// Stand-in for the phone-number SDK's logger: writes to the Android log.
package com.xiaomi.phonenum.utils;

import android.util.Log;

public final class LoggerFactory {
    public interface Logger {
        void i(String tag, String message);
    }

    private static final Logger LOGGER = Log::i;

    public static Logger getLogger() {
        return LOGGER;
    }
}
