/*
 * Holds one application-wide logger set through setLogger.
 */
package com.xiaomi.wear.datatransfer;

/**
 * Logger hook of the data-layer client: the application hands it the printer the client's
 * messages go to.
 */
public final class ScanCallback {

    /**
     * volatile, so a logger set on one thread is seen on all others; a later setLogger replaces
     * it.
     */
    private static volatile Callback logger;

    private ScanCallback() {
    }

    public static void setLogger(Callback callback) {
        logger = callback;
    }

    public interface Callback {
        void debug(String s);

        void error(String s, Throwable throwable);

        void verbose(String s);

        void info(String s);

        void error(String s);
    }
}
