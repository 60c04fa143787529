package com.google.android.gms.common.util;

/**
 * Provides util functions to perform parser operations on String.
 */
@com.google.android.gms.common.annotation.KeepForSdk
@VisibleForTesting
public class u {
    private u() {
    }

    /**
     * Parses a hexadecimal String of at most 16 characters into a long primitive.
     */
    @com.google.android.gms.common.annotation.KeepForSdk
    public static long a(String data) {
        if (data.length() > 16) {
            throw new NumberFormatException("Invalid input: " + data + " exceeds 16 characters");
        }
        // Long.parseLong rejects 16 hex digits above Long.MAX_VALUE, so the two 8-digit halves are
        // parsed and joined. "ffffffffffffffff" gives -1.
        if (data.length() == 16) {
            long lowBits = Long.parseLong(data.substring(8), 16);
            return Long.parseLong(data.substring(0, 8), 16) << 32 | lowBits;
        }
        return Long.parseLong(data, 16);
    }
}
