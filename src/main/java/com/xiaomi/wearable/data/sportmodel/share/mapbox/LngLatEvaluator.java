/*
 * Linearly interpolates between two LngLat values so an Android ValueAnimator can move a position
 * along a straight line in coordinate space.
 */
package com.xiaomi.wearable.data.sportmodel.share.mapbox;

import android.animation.TypeEvaluator;

public class LngLatEvaluator implements TypeEvaluator {

    @Override
    public Object evaluate(float f, Object startValue, Object endValue) {
        LngLat sl = (LngLat) startValue;
        LngLat el = (LngLat) endValue;
        // Example: fraction 0.5 between longitudes 10 and 20 gives 15.
        double lng = sl.getLongitude() + f * (el.getLongitude() - sl.getLongitude());
        double lat = sl.getLatitude() + f * (el.getLatitude() - sl.getLatitude());
        return new LngLat(lng, lat);
    }

}
