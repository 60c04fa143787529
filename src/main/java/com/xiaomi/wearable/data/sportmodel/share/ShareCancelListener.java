/*
 * Lets subclasses implement only onFinish by giving onCancel an empty body.
 */
package com.xiaomi.wearable.data.sportmodel.share;

import com.mapbox.mapboxsdk.maps.MapboxMap;

public abstract class ShareCancelListener implements MapboxMap.CancelableCallback {
    @Override
    public void onCancel() {

    }
}
