/*
 * Holds only a private log tag string for logging.
 */
package com.xiaomi.wearable.data.curse.vm;

public final class CurseNotifyViewModelTag {

    private static final String tag = "CurseNotifyViewModel";

}
