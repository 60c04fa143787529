/*
 * Writes info-level lines under a fixed tag.
 */
package com.xiaomi.wear.datatransfer;

import android.util.Log;

/**
 * Log line of the data-transfer layer.
 */
public final class TransferLogger {
    private static final String TAG = "DataTransfer";

    private TransferLogger() {
    }

    public static void log(String message) {
        // String.valueOf turns a null message into "null".
        Log.i(TAG, String.valueOf(message));
    }
}
