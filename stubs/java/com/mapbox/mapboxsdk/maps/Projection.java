// Stand-in for the Mapbox Maps SDK's Projection: Web Mercator (512-pixel tiles) around the camera target,
// in the map view's pixels.
package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;

public class Projection {
    private static final double EARTH_CIRCUMFERENCE = 40075016.686d;
    private final MapboxMap map;

    Projection(MapboxMap map) {
        this.map = map;
    }

    public double getMetersPerPixelAtLatitude(double latitude) {
        double worldSize = 512d * Math.pow(2, map.getCameraPosition().zoom);
        return Math.cos(Math.toRadians(latitude)) * EARTH_CIRCUMFERENCE / worldSize;
    }

    public PointF toScreenLocation(LatLng latLng) {
        // Bearing and tilt are ignored here, unlike the SDK, whose projection accounts for a
        // rotated or tilted camera.
        CameraPosition camera = map.getCameraPosition();
        double worldSize = 512d * Math.pow(2, camera.zoom);
        double x = (worldX(latLng.getLongitude()) - worldX(camera.target.getLongitude())) * worldSize;
        double y = (worldY(latLng.getLatitude()) - worldY(camera.target.getLatitude())) * worldSize;
        return new PointF((float) (x + map.getWidth() / 2d), (float) (y + map.getHeight() / 2d));
    }

    public LatLng fromScreenLocation(PointF point) {
        CameraPosition camera = map.getCameraPosition();
        double worldSize = 512d * Math.pow(2, camera.zoom);
        double x = worldX(camera.target.getLongitude()) + (point.x - map.getWidth() / 2d) / worldSize;
        double y = worldY(camera.target.getLatitude()) + (point.y - map.getHeight() / 2d) / worldSize;
        double longitude = x * 360d - 180d;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
        return new LatLng(latitude, longitude);
    }

    private static double worldX(double longitude) {
        return (longitude + 180d) / 360d;
    }

    private static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
