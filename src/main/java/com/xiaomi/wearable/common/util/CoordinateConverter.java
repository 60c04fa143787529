/*
 * Converts latitude/longitude pairs between the WGS-84, GCJ-02 and BD-09 coordinate systems. Every
 * array in and out is ordered latitude first, then longitude. The WGS-84 to GCJ-02 shift uses
 * transformLat and transformLon on offsets from (35, 105) and scales the result by the
 * Earth-ellipsoid constants. The BD-09 steps add or remove a fixed offset and a small polar
 * correction. Points that isOutOfChina rejects are never shifted.
 */
package com.xiaomi.wearable.common.util;

import java.util.Locale;

public class CoordinateConverter {
    public static double   PI = 3.14159265358979324;
    public static double X_PI = 52.35987755982988;
    public static double   EARTH_RADIUS = 6378245.0;
    public static double   ECCENTRICITY_SQ = 0.00669342162296594323;

    /**
     * Locale.ROOT makes the formatted text use '.' as the decimal separator, which Double.valueOf
     * needs. Under a locale with a comma separator the parse would throw NumberFormatException.
     * Example: 39.9087654 formats to "39.908765" and comes back as 39.908765.
     */
    private static double roundTo6Decimals(double value) {
        String formattedValue = String.format(Locale.ROOT, "%.6f", value);
        return Double.valueOf(formattedValue);
    }


    /**
     * Removes the fixed offsets (0.0065 on longitude, 0.006 on latitude) and then undoes the small
     * radius and angle corrections in polar form. gcj02ToBd09 applies the same steps in the
     * opposite direction.
     */
    public static double[] bd09ToGcj02(double latitude, double longitude) {
        double  x = longitude - 0.0065;
        double  y = latitude - 0.006;
        double  z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double  theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        double  gcjLng = z * Math.cos(theta);
        double  gcjLat = z * Math.sin(theta);
        return new double[]{gcjLat,gcjLng};
    }


    /**
     * Only this conversion rounds its result to 6 decimals; the others return full-precision
     * doubles.
     */
    public static double[] bd09ToWgs84(double  latitude, double longitude) {
        double []  gcj = bd09ToGcj02(latitude, longitude);
        double []  wgs84 = gcj02ToWgs84(gcj[0], gcj[1]);
        wgs84[0] = roundTo6Decimals(wgs84[0]);
        wgs84[1] = roundTo6Decimals(wgs84[1]);
        return wgs84;
    }

    
    public static double[] gcj02ToBd09(double latitude, double longitude) {
        double  z = Math.sqrt(longitude * longitude + latitude * latitude) + 0.00002 * Math.sin(latitude * X_PI);
        double  theta = Math.atan2(latitude, longitude) + 0.000003 * Math.cos(longitude * X_PI);
        double  bdLng = z * Math.cos(theta) + 0.0065;
        double  bdLat = z * Math.sin(theta) + 0.006;
        return new double[]{bdLat,bdLng};
    }


    /**
     * Reflects the forward shift to get a one-step inverse. Element 0 of the result is 2·lat minus
     * the shifted lat, and element 1 is 2·lng minus the shifted lng, despite the local names.
     * Outside the box calcDeltaFromWgs returns the input, so 2x − x leaves the point unchanged.
     */
    public static double[] gcj02ToWgs84(double  latitude, double longitude) {
        double  []delta = calcDeltaFromWgs(latitude, longitude);
        double  wgsLat = longitude * 2.0 - delta[1];
        double  wgsLng = latitude * 2.0 - delta[0];
        return new double[]{wgsLng,wgsLat};
    }


    public static double[] wgs84ToGcj02(double  latitude, double longitude) {

        // A point outside the bounding box, such as (51.5, -0.12), is returned as given.
        if (isOutOfChina(latitude, longitude)) {
            return new double[]{latitude, longitude};
        }
        double  dLat = transformLat(longitude - 105.0, latitude - 35.0);
        double  dLng = transformLon(longitude - 105.0, latitude - 35.0);
        double  radLat = latitude / 180.0 * PI;
        double  magic = 1 - ECCENTRICITY_SQ * Math.sin(radLat) * Math.sin(radLat);
        double  sqrtMagic = Math.sqrt(magic);
        // The offsets from transformLat and transformLon are turned into degrees. Latitude is
        // divided by the meridional radius of curvature a(1−e²)/W³, and longitude by the
        // prime-vertical radius a/W times cos(lat), where W is sqrtMagic.
        double mgLat = latitude + dLat * 180.0 / ((EARTH_RADIUS * (1 - ECCENTRICITY_SQ)) / (magic * sqrtMagic) * PI);
        double mgLng = longitude + dLng * 180.0 / (EARTH_RADIUS / sqrtMagic * Math.cos(radLat) * PI);
        return new double[]{mgLat, mgLng};
    }

    
    public static double[] wgs84ToBd09(double  latitude, double longitude) {
        double []  gcj = wgs84ToGcj02(latitude, longitude);
        return gcj02ToBd09(gcj[0], gcj[1]);
    }


    /**
     * This is a plain rectangle test on latitude 0.8293–55.8271 and longitude 72.004–137.8347, so
     * some points inside the rectangle but outside the country still count as inside.
     */
    public static boolean isOutOfChina(double  latitude, double longitude) {
        return (longitude < 72.004 || longitude > 137.8347) || (latitude < 0.8293 || latitude > 55.8271);
    }


    /**
     * Returns the forward-shifted point rather than a difference. gcj02ToWgs84 subtracts it from
     * twice its own input.
     */
    public static double[] calcDeltaFromWgs(double  latitude, double longitude) {
        if (isOutOfChina(latitude, longitude)) {
            return new double[]{latitude, longitude};
        }
        double  dLat = transformLat(longitude - 105.0, latitude - 35.0);
        double  dLng = transformLon(longitude - 105.0, latitude - 35.0);
        double  radLat = latitude / 180.0 * PI;
        double  magic = 1 - ECCENTRICITY_SQ * Math.sin(radLat) * Math.sin(radLat);
        double  sqrtMagic = Math.sqrt(magic);
        double mgLat = latitude + dLat * 180.0 / ((EARTH_RADIUS * (1 - ECCENTRICITY_SQ)) / ((magic * sqrtMagic)) * PI);
        double mgLng = longitude + dLng * 180.0 / ((EARTH_RADIUS / sqrtMagic) * Math.cos(radLat) * PI);
        return new double[]{mgLat, mgLng};
    }

    
    /**
     * The parameters receive offsets (lng − 105, lat − 35), not raw coordinates. The result is a
     * polynomial term plus three sine series.
     */
    public static double transformLat(double  longitude, double latitude) {
        double  ret = -100.0 + 2.0 * longitude + 3.0 * latitude + 0.2 * latitude * latitude + 0.1 * longitude * latitude + 0.2 * Math.sqrt(Math.abs(longitude));
        ret += (20.0 * Math.sin(6.0 * longitude * PI) + 20.0 * Math.sin(2.0 * longitude * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(latitude * PI) + 40.0 * Math.sin(latitude / 3.0 * PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(latitude / 12.0 * PI) + 320 * Math.sin(latitude * PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    
    public static double transformLon(double  longitude, double latitude) {
        double ret = 300.0 + longitude + 2.0 * latitude + 0.1 * longitude * longitude + 0.1 * longitude * latitude + 0.1 * Math.sqrt(Math.abs(longitude));
        ret += (20.0 * Math.sin(6.0 * longitude * PI) + 20.0 * Math.sin(2.0 * longitude * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(longitude * PI) + 40.0 * Math.sin(longitude / 3.0 * PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(longitude / 12.0 * PI) + 300.0 * Math.sin(longitude / 30.0 * PI)) * 2.0 / 3.0;
        return ret;
    }
}
