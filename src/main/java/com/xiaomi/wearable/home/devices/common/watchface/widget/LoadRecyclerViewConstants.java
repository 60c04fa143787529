/*
 * A private log tag and an integer color value that no other code reads.
 */
package com.xiaomi.wearable.home.devices.common.watchface.widget;

public final class LoadRecyclerViewConstants {
    private static final String TAG = "LoadRecyclerView";
    private static final int COLOR = 7737571;
}
