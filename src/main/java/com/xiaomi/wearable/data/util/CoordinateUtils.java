/*
 * Passes one WGS-84 latitude and longitude through CoordinateConverter and wraps the result in a
 * Point3D, with index 0 as x and index 1 as y.
 */
package com.xiaomi.wearable.data.util;

import com.xiaomi.wearable.common.util.CoordinateConverter;
import com.xiaomi.wearable.data.bean.Point3D;

/**
 * Turns a raw GPS fix (WGS-84) into the GCJ-02 coordinates the map shows, as a point whose x is
 * the latitude and y the longitude.
 */
public class CoordinateUtils {

    public static Point3D convertToPoint3D(double latitude, double longitude) {
        double[] converted = CoordinateConverter.wgs84ToGcj02(latitude, longitude);
        return new Point3D(converted[0], converted[1]);
    }
}
