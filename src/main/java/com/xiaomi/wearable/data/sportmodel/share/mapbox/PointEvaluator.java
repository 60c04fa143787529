/*
 * Interpolates GeoJSON Point values for property animation, moving each coordinate linearly from
 * the start point to the end point as the fraction goes from 0 to 1.
 */
package com.xiaomi.wearable.data.sportmodel.share.mapbox;

import android.animation.TypeEvaluator;

import com.mapbox.geojson.Point;

public class PointEvaluator implements TypeEvaluator<Point> {

    @Override
    public Point evaluate(float fraction, Point startValue, Point endValue) {
        // Example: fraction 0.25 from longitude 0 to 8 gives 2.
        double longitude = startValue.longitude() + fraction * (endValue.longitude() - startValue.longitude());
        double latitude = startValue.latitude() + fraction * (endValue.latitude() - startValue.latitude());

        return Point.fromLngLat(longitude, latitude);
    }
}
