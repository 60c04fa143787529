// Stand-in for the AMap (Gaode) map SDK's MapProjection: longitude/latitude to Web Mercator world points and back.
package com.autonavi.amap.mapcore;

import com.amap.api.maps.model.LatLng;

public class MapProjection {
    /** World size in points: 256 pixels a tile at zoom level 20. */
    private static final double WORLD = 256d * (1 << 20);

    public static void lonlat2Geo(double lon, double lat, IPoint out) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05112878d, Math.min(85.05112878d, lat))));
        out.x = (int) ((lon + 180d) / 360d * WORLD);
        out.y = (int) ((0.5d - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * WORLD);
    }

    public static LatLng geo2LonLat(IPoint point) {
        double lon = point.x / WORLD * 360d - 180d;
        double n = Math.PI - 2 * Math.PI * point.y / WORLD;
        double lat = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(lat, lon);
    }
}
