// Stand-in for the push SDK's log switch (com.xiaomi.mipush.sdk.Logger): routes the SDK's own
// log lines to the app's logger.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import app.log.LoggerInterface;

public class Logger {
    private static LoggerInterface logger;

    public static void setLogger(Context context, LoggerInterface newLogger) {
        logger = newLogger;
    }

    static void log(String content) {
        if (logger != null) {
            logger.log(content);
        }
    }
}
