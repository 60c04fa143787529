package com.xiaomi.wearable.home.devices.common.watchface;

public final class StateFragmentTags {
    private static final String TAG = "StateFragment";
}
