package com.xiaomi.wearable.data.sportmodel.share;

import com.mapbox.mapboxsdk.maps.m;

/**
 * Gives an empty onCancel, so subclasses only supply the other callbacks.
 */
public abstract class ShareCancelListener implements m.a {
    @Override
    public void onCancel() {

    }
}
