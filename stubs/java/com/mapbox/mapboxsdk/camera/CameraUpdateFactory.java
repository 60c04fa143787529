// Stand-in for the Mapbox Maps SDK's CameraUpdateFactory: bounds are fitted with Web Mercator zoom arithmetic
// against the map view's size.
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapboxMap;

public final class CameraUpdateFactory {
    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return map -> merge(map.getCameraPosition(), position);
    }

    public static CameraUpdate newLatLng(final LatLng latLng) {
        return map -> merge(map.getCameraPosition(), new CameraPosition(latLng, -1, -1, -1));
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return newLatLngBounds(bounds, padding, padding, padding, padding);
    }

    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int left, final int top,
                                              final int right, final int bottom) {
        return map -> {
            double width = Math.max(1, map.getWidth() - left - right);
            double height = Math.max(1, map.getHeight() - top - bottom);
            double spanX = Math.max(1e-9, (bounds.longitudeEast - bounds.longitudeWest) / 360d);
            double spanY = Math.max(1e-9, Math.abs(mercatorY(bounds.latitudeNorth) - mercatorY(bounds.latitudeSouth)));
            double zoom = Math.min(Math.log(width / 512d / spanX), Math.log(height / 512d / spanY)) / Math.log(2);
            return merge(map.getCameraPosition(), new CameraPosition(bounds.getCenter(), Math.max(0, Math.min(22, zoom)), -1, -1));
        };
    }

    static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static CameraPosition merge(CameraPosition current, CameraPosition next) {
        return new CameraPosition(next.target != null ? next.target : current.target,
                next.zoom >= 0 ? next.zoom : current.zoom,
                next.tilt >= 0 ? next.tilt : current.tilt,
                next.bearing >= 0 ? next.bearing : current.bearing);
    }
}
