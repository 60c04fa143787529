/*
 * Holds only a private log tag string for logging.
 */
package com.xiaomi.wearable.data.curse.view;

public final class RecordItemTag {
    private static final String tag = "RecordItem";
}
