/*
 * Closes a Closeable, doing nothing for null and swallowing an IOException from close; other
 * exceptions still propagate.
 */
package com.miui.tsmclient.util;

import java.io.Closeable;
import java.io.IOException;

public class IOUtils {
    private IOUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
