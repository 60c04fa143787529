// Stand-in for the push SDK's log switch (com.xiaomi.mipush.sdk.Logger): routes the SDK's own
// log lines to the app's logger.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import app.log.Logger2;

public class Logger {
    private static Logger2 logger;

    public static void setLogger(Context context, Logger2 newLogger) {
        logger = newLogger;
    }

    static void log(String content) {
        if (logger != null) {
            logger.log(content);
        }
    }
}
