/*
 * Holds only a private log tag and declares no behaviour.
 */
package com.xiaomi.wearable.home.devices.common.watchface.presenter;

public final class FaceMeViewModel {
    private static final String TAG = "FaceMeViewModel";
}
