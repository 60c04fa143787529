/*
 * Holds one private log tag string and nothing more.
 */
package com.xiaomi.wearable.data.curse.adapter;

public final class RecordListAdapterTag {
    private static final String tag = "RecordListAdapter";
}
