/*
 * Stand-in for the logger factory of the transit operator's business SDK (not available): one
 * shared logger writing to the Android log.
 */
package cn.com.melrevik.util.log;

import cn.com.melrevik.log.android.AndroidLogger;

public class LoggerFactory {
    private static final LoggerFactory INSTANCE = new LoggerFactory();
    private final Logger2 logger = new AndroidLogger();

    public static LoggerFactory getInstance() {
        return INSTANCE;
    }

    public Logger2 getLogger() {
        return logger;
    }

    public Logger2 getLog() {
        return logger;
    }

    public Logger2 createLogger() {
        return logger;
    }
}
