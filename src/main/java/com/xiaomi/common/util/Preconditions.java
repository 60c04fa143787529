/*
 * Throwing checks for arguments, nulls and the calling thread, with messages built by
 * String.format from a template and arguments.
 */
package com.xiaomi.common.util;

import androidx.annotation.NonNull;

public class Preconditions {

    private Preconditions() {
        // Throwing here also stops instantiation through reflection.
        throw new AssertionError("Un instantiable");
    }

    private static String format(@NonNull String template, @NonNull Object[] args) {
        // Runs only when a check fails, so a passing call costs just the varargs array; a
        // placeholder with no matching argument throws MissingFormatArgumentException instead.
        return String.format(template, args);
    }

    public static void assertNotOnMainThread() {
        checkNotMainThread("Must not be called on the main application thread");
    }

    public static void checkNotMainThread(String message) {
        if (AppUtils.isMainThread()) {
            throw new IllegalStateException(message);
        }
    }

    public static void checkMainThread(String message) {
        if (!AppUtils.isMainThread()) {
            throw new IllegalStateException(message);
        }
    }

    public static void checkArgument(boolean expression, String errorMessageTemplate, Object... errorMessageArgs) {
        if (!expression) {
            // E.g. template "size %d" with -1 gives the message "size -1".
            throw new IllegalArgumentException(format(errorMessageTemplate, errorMessageArgs));
        }
    }

    public static void checkNotNull(Object object, String errorMessageTemplate, Object... errorMessageArgs) {
        if (object == null) {
            throw new NullPointerException(format(errorMessageTemplate, errorMessageArgs));
        }
    }

}
