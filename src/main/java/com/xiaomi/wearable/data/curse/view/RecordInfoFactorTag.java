/*
 * Holds one private log tag string and nothing else.
 */
package com.xiaomi.wearable.data.curse.view;

public final class RecordInfoFactorTag {
    private static final String tag = "RecordInfoFactor";
}
