/*
 * Linearly interpolates between two AMap LatLng values for an Android property animator, handling
 * latitude and longitude independently.
 */
package com.xiaomi.wearable.data.sportmodel.animation;

import android.animation.TypeEvaluator;

import com.amap.api.maps.model.LatLng;

public class LatLngEvaluator implements TypeEvaluator {

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        LatLng startPoint = (LatLng) startValue;
        LatLng endPoint = (LatLng) endValue;
        // At fraction 0.25 from latitude 10 to 30 this gives 10 + 0.25 * 20 = 15.
        double lat = (startPoint.latitude + fraction * (endPoint.latitude - startPoint.latitude));
        double lon = (startPoint.longitude + fraction * (endPoint.longitude - startPoint.longitude));
        return new LatLng(lat, lon);
    }
}
