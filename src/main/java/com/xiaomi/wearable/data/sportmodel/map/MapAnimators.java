/*
 * Builds Android animators for the sport-route map: a fade-in pulse on a Mapbox marker layer,
 * translation, alpha and scale effects on views, and camera padding, zoom, tilt and bearing moves.
 * Most methods only configure and return the animator, so the caller decides when to start it.
 * startMarkerPulse is the exception and starts its animator at once. Camera animators call
 * MapUtils or MapboxMap.moveCamera on every frame, so each frame is an immediate camera jump and
 * the animator's timing drives the motion. Marker layers come from
 * MapUtils.addOrUpdateMarkerLayer, and LayerCallback hands the layer to the caller before any
 * frame runs.
 */
package com.xiaomi.wearable.data.sportmodel.map;

import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;

import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;

import java.util.List;

public class MapAnimators {
    public static final int DEFAULT_DURATION = 8000;

    /**
     * Gets or creates the marker layer for endRes at endPoint, with an initial icon opacity of 0.
     * That opacity applies only when the layer is newly created, because an existing layer keeps
     * its current properties. The callback is invoked only for a non-null layer, and it must be
     * non-null in that case.
     */
    public static ValueAnimator createMarkerPulseAnimator(Activity context, Style style, Point endPoint, int endRes, long duration, LayerCallback callback) {
        final SymbolLayer layer = MapUtils.addOrUpdateMarkerLayer(context, style, endRes, endPoint, 0.0f);
        if (layer != null) {
            callback.onLayerReady(layer);
        }

        final ValueAnimator endMarkerAnimator = new ValueAnimator();
        // Opacity rises past fully opaque to 1.1 in the first half, then settles back to 1, which
        // gives a short pulse instead of a plain fade.
        endMarkerAnimator.setObjectValues(0.0f, 1.1f, 1f);
        endMarkerAnimator.setDuration(duration);
        endMarkerAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        endMarkerAnimator.addUpdateListener(animation -> {
            if (layer != null) {
                // The values were boxed as Float, so the animated value unboxes directly to float.
                layer.setProperties(PropertyFactory.iconOpacity((float) animation.getAnimatedValue()));
            }
        });
        return endMarkerAnimator;
    }


    /**
     * Drives translationX with integer pixel values, for example 0 to 200 slides the view 200 px
     * right over the duration after the delay.
     */
    public static ValueAnimator animateTranslationX(View view, long duration, long delay, int ... values) {
        final ValueAnimator animator = ValueAnimator.ofInt(values);
        animator.setDuration(duration);
        animator.setStartDelay(delay);
        animator.addUpdateListener(animation -> view.setTranslationX((int) animation.getAnimatedValue()));
        return animator;
    }

    /**
     * Animates the view's "alpha" property by reflection through ObjectAnimator, and the listener
     * receives start and end events.
     */
    public static ValueAnimator animateAlpha(View view, long duration, AnimatorListenerAdapter listener, float ... values) {
        PropertyValuesHolder holder = PropertyValuesHolder.ofFloat("alpha", values);
        final ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, holder);
        animator.setDuration(duration);
        animator.addListener(listener);
        return animator;
    }

    /**
     * The route list must not be empty, since the last element is read without a check. The
     * end-type marker is placed there and pulses for 500 ms.
     */
    public static void startMarkerPulse(Activity context, Style style, List<LatLng> routePoints, AnimatorListenerAdapter listener, LayerCallback callback) {
        final LatLng last = routePoints.get(routePoints.size() - 1);
        // Point takes longitude first, whereas LatLng stores latitude first.
        final Point point = Point.fromLngLat(last.getLongitude(), last.getLatitude());
        final ValueAnimator animator = createMarkerPulseAnimator(context, style, point, MapUtils.TYPE_END, 500, callback);
        animator.addListener(listener);
        animator.start();
    }

    public interface LayerCallback {
        void onLayerReady(SymbolLayer symbolLayer);
    }

    /**
     * Alpha, scaleX and scaleY share one value list, so for values 0 and 1 the view fades in and
     * grows from nothing to full size in step.
     */
    public static ValueAnimator animateAlphaScale(View view, long duration, AnimatorListenerAdapter listener, float ... values) {
        PropertyValuesHolder propertyValuesAlpha = PropertyValuesHolder.ofFloat("alpha", values);
        PropertyValuesHolder propertyValuesScaleX = PropertyValuesHolder.ofFloat("scaleX", values);
        PropertyValuesHolder propertyValuesScaleY = PropertyValuesHolder.ofFloat("scaleY", values);
        final ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, propertyValuesAlpha, propertyValuesScaleX, propertyValuesScaleY);
        animator.setDuration(duration);
        animator.addListener(listener);
        return animator;
    }

    /**
     * Each frame uses the animated integer as both the left and top padding, while right and
     * bottom stay at padding. For values 300 and 0, the route starts pushed toward the
     * bottom-right and slides to fill the view, accelerating as it goes.
     */
    public static ValueAnimator animateCameraPadding(MapboxMap mapboxMap, List<LatLng> bounds, long duration, long delay, int padding, int ... values) {
        ValueAnimator animator = ValueAnimator.ofInt(values);
        animator.addUpdateListener(animation -> {
            final Integer value = (Integer) animation.getAnimatedValue();
            MapUtils.moveCameraToBoundsWithPadding(mapboxMap, bounds, value, value, padding, padding);
        });
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(duration);
        animator.setStartDelay(delay);
        return animator;
    }

    /**
     * Each frame refits the camera to the route with a uniform padding equal to the animated
     * value, so larger values show the route smaller, for example values 400 then 50 zoom in.
     */
    public static ValueAnimator animateCameraZoom(MapboxMap mapboxMap, List<LatLng> bounds, long duration, long delay, int ... values) {
        final ValueAnimator animator = ValueAnimator.ofInt(values);
        animator.addUpdateListener(animation -> {
            final Integer value = (Integer) animation.getAnimatedValue();
            MapUtils.moveCameraToBounds(mapboxMap, bounds, value);
        });
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(duration);
        animator.setStartDelay(delay);
        return animator;
    }

    public static ValueAnimator animateCameraTilt(MapboxMap mapboxMap, List<LatLng> bounds, long duration, float ... values) {
        final ValueAnimator animator = ValueAnimator.ofFloat(values);
        // The camera target is fixed at the centre of the route's bounding box for the whole
        // animation.
        final LatLng center = MapUtils.centerOf(bounds);
        // The builder is created once and reused across frames, and each frame overwrites only the
        // tilt before building a new position.
        final CameraPosition.Builder cameraBuilder = new CameraPosition.Builder().target(center).tilt(0);
        animator.addUpdateListener(animation -> {
            cameraBuilder.tilt((Float) animation.getAnimatedValue());
            mapboxMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraBuilder.build()));
        });
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(duration);
        return animator;
    }

    /**
     * The duration is fixed at 1000 ms and the start delay at 800 ms, so unlike the other camera
     * helpers neither can be set by the caller.
     */
    public static ValueAnimator animateCameraBearing(MapboxMap mapboxMap, List<LatLng> bounds, float ... values) {
        final LatLng center = MapUtils.centerOf(bounds);
        final ValueAnimator animator = ValueAnimator.ofFloat(values);
        final CameraPosition.Builder cameraBuilder = new CameraPosition.Builder().target(center).bearing(0);
        animator.addUpdateListener(animation -> {
            cameraBuilder.bearing((Float) animation.getAnimatedValue());
            mapboxMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraBuilder.build()));
        });
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(1000);
        animator.setStartDelay(800);
        return animator;
    }
}
