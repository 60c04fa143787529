/*
 * Closes a Closeable, ignoring null and swallowing any exception close throws, so cleanup code
 * never fails on a close.
 */
package com.xiaomi.common.util;

import androidx.annotation.Nullable;

import java.io.Closeable;

public class CloseUtils {
    private CloseUtils() {
    }

    public static void closeQuietly(@Nullable Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception e) {
            // ignore
        }
    }
}
