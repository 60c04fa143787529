/*
 * Declares only a private log tag constant and no other members.
 */
package com.xiaomi.wearable.home.devices.common.watchface;

public final class FaceMeFragmentTags {
    private static final String TAG = "FaceMeFragment";
}
