package com.xiaomi.wearable.data.sportmodel.share.mapbox;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.util.Log;
import android.view.animation.LinearInterpolator;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 将marker沿着一条线的方式移动的功能类
 */
public class SmoothMarkerMover {
    /**
     * Only a default; nothing in this class reads it. Segment durations come from distance and
     * speed.
     */
    private long defaultDuration = 10000L;//10s

    private AMap map;
    /**
     * The route points still to visit, after the first point has been taken as the marker's start.
     * Each entry lines up with the entry at the same index in segmentDistances.
     */
    private LinkedList<LatLng> pendingPoints = new LinkedList<LatLng>();
    private LinkedList<Double> segmentDistances = new LinkedList<Double>();
    private ValueAnimator animator;
    private LatLng currentPosition;

    /**
     * Sum of all segment lengths as given to setRoute. It is reported unchanged to the listener as
     * the total.
     */
    private double totalDistance = 0;
    /**
     * Route length not yet covered, reduced as each segment ends or is cancelled.
     */
    private double remainingTotal = 0;

    /**
     * Part of the current segment covered so far.
     */
    private double segmentDistance;
    private double remainingDistance;

    private Marker marker = null;
    private BitmapDescriptor icon;
    private boolean iconPending = false;

    private ProgressListener listener;
    private LatLng endPosition;
    private LatLng penultimatePoint;

    // 暂停动画
    private boolean paused = true;

    private boolean cancelled = false;
    private LatLng nextPoint;
    private float speed;


    public SmoothMarkerMover(AMap map) {
        this.map = map;
    }

    // 根据两点算取图标转的角度
    private float computeBearing(LatLng from, LatLng to) {
        // Heading in degrees from north, turning toward east. For example, due east (dLon > 0,
        // dLat = 0) gives 90 and due north gives 0. The result ranges from -180 to 180.
        return (float) ((Math.atan2(to.longitude - from.longitude, to.latitude - from.latitude)) / Math.PI * 180);
    }

    // 应用缓存的icon
    private void applyPendingIcon() {
        // The icon is applied only if one was missing when the marker was created. If it is still
        // null, the flag stays set for a later try.
        if (iconPending) {
            if (null == icon) {
                iconPending = true;
            } else {
                marker.setIcon(icon);
                iconPending = false;
            }
        }
    }

    /**
     * Places the marker on the last point, facing along the final segment. This needs a route of
     * at least two points; otherwise endPosition and penultimatePoint are unset.
     */
    private void snapToEnd() {
        if (null != listener) {
            listener.stop();
        }

        final float bearing = computeBearing(penultimatePoint, endPosition);
        // Turns the heading into the marker's rotate angle and adds the camera bearing. This keeps
        // the icon aligned with the route when the map is rotated.
        marker.setRotateAngle(360 - bearing + map.getCameraPosition().bearing);
        marker.setPosition(endPosition);
    }

    private void animateNextSegment() {

        // No points remain, so the route is finished. The marker is snapped to the end and the
        // listener is told.
        if (pendingPoints.size() < 1) {
            snapToEnd();
            return;
        }

        final double distance = segmentDistances.poll();

        // Duration in milliseconds is distance / speed * 3600. For example, 100 / 36 * 3600 =
        // 10000 ms. Speed must be set and non-zero before starting.
        final long duration = (long) (distance / speed * 60 * 60);

        final LatLng start = marker.getPosition();
        nextPoint = pendingPoints.poll();
        Log.d("ContentValues", "next: " + nextPoint.toString());
        final float bearing = computeBearing(start, nextPoint);

        marker.setRotateAngle(360 - bearing + map.getCameraPosition().bearing);

        final LngLat startLngLat = new LngLat(start.longitude, start.latitude);
        final LngLat endLngLat = new LngLat(nextPoint.longitude, nextPoint.latitude);

        this.animator = ValueAnimator.ofObject(new LngLatEvaluator(), startLngLat, endLngLat);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                LngLat value = (LngLat) animation.getAnimatedValue();
                currentPosition = new LatLng(value.getLatitude(), value.getLongitude());

                Log.d("ContentValues", "current: " + startLngLat.toString());
                marker.setPosition(currentPosition);

                // Covered part of this segment, in proportion to the elapsed play time. Halfway
                // through a 100 segment gives 50.
                segmentDistance = duration > 0 ? distance * ((double) animation.getCurrentPlayTime()) / ((double) duration) : distance;//同比例
                remainingDistance = remainingTotal - segmentDistance;

                if (null != listener) {
                    // Clamped so the listener never receives a negative remaining distance.
                    if (remainingDistance < 0) {
                        remainingDistance = 0;
                    }
                    listener.onProgress(remainingDistance, totalDistance);
                }

            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
                // The target point goes back to the front of the queue. The remaining length is
                // re-measured from where the marker stopped, so resume() continues the same
                // segment from there.
                pendingPoints.addFirst(nextPoint);
                double distance = AMapUtils.calculateLineDistance(marker.getPosition(), pendingPoints.get(0));
                segmentDistances.addFirst(distance);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also runs after a cancel. In that case only the covered part is
                // subtracted, so the rest is not counted twice. The cancelled flag is then cleared
                // for the next segment.
                remainingTotal = !cancelled ? remainingTotal - distance : remainingTotal - segmentDistance;
                cancelled = false;
                if (!paused) {// 动画没有暂停才调用下一次动画
                    // Chains the next segment only while moving. A pause stops the chain here.
                    animateNextSegment();
                }
            }
        });
        animator.start();

    }

    /**
     * 销毁Marker所占用的资源
     */
    public void release() {
        stopAnimation();
        if (null != icon) {
            // This object owns the icon and recycles it on release.
            icon.recycle();
        }
        if (null != marker) {
            marker.destroy();
            marker = null;
        }
        pendingPoints.clear();
        segmentDistances.clear();
    }

    public void setSpeed(float speed) {
        // Cancels and restarts the current segment so the new speed takes effect at once. This
        // also starts movement if it was paused.
        pause();
        this.speed = speed;
        resume();
    }

    public void setIcon(BitmapDescriptor icon) {
        if (null != this.icon) {
            this.icon.recycle();
        }
        this.icon = icon;
        if (null != marker) {
            marker.setIcon(icon);
        }
    }

    // set a single point.
    public void setSingleRoutePoint(LatLng point) {
        if (null == point) {
            return;
        }
        List<LatLng> oneLatLng = new ArrayList<LatLng>();
        oneLatLng.add(point);
        // A single point only places the marker. No segments are built, and the end point is left
        // unchanged.
        this.setRoute(oneLatLng);
    }

    /**
     * Set the listener that receives progress updates
     */
    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    /**
     * Set route and replace old route if it exists
     *
     * @param pathPoints
     */
    public void setRoute(List<LatLng> pathPoints) {
        // clear old route
        pendingPoints.clear();
        for (LatLng point : pathPoints) {
            pendingPoints.add(point);
        }
        // The end and the final heading need two points. With one point, the values from the
        // previous route are kept.
        if (pathPoints.size() > 1) {
            endPosition = pathPoints.get(pathPoints.size() - 1);
            penultimatePoint = pathPoints.get(pathPoints.size() - 2);
        }

        // precompute segment distances for timing
        segmentDistances.clear();
        totalDistance = 0;
        // n points give n-1 segment lengths, in metres from AMapUtils.
        for (int i = 0; i < pathPoints.size() - 1; ++i) {
            final LatLng start = pathPoints.get(i);
            final LatLng end = pathPoints.get(i + 1);
            final double distance = AMapUtils.calculateLineDistance(start, end);
            segmentDistances.add(distance);
            totalDistance += distance;
        }
        remainingTotal = totalDistance;

        //initialize the marker to the start point
        LatLng start = pendingPoints.removeFirst();
        if (null == marker) {
            if (null == icon) {
                // No icon yet, so the flag is set and a later setRoute applies the icon once it
                // exists.
                iconPending = true;
            }
            marker = map.addMarker(new MarkerOptions()
                    .belowMaskLayer(true)
                    .position(start)
                    .icon(icon)
                    .title("")
                    .anchor(0.5f, 0.5f));
        } else {
            marker.setPosition(start);
            applyPendingIcon();
        }
    }


    /**
     * Shows or hides marker
     */
    public void setVisible(boolean bool) {
        if (null != marker) {
            marker.setVisible(bool);
        }
    }

    /**
     * Retrieve the marker on the map.
     */
    public Marker getMarker() {
        return marker;
    }

    /**
     * Set the angle / direction that the marker is pointing at.
     *
     * @param heading angle in degrees
     */
    public void setHeading(float heading) {
        if (null != marker) {
            marker.setRotateAngle(360 - heading);
        }
    }

    /**
     * Return the current position of the marker on the map.
     *
     * @return LatLng of the marker, or null if there is no marker
     */
    public LatLng getPosition() {
        if (null == marker) {
            return null;
        }
        return marker.getPosition();
    }

    /**
     * Update the speed value without restarting the animation.
     *
     * @param speed
     */
    public void setSpeedSilently(float speed) {
        this.speed = speed;
    }

    /**
     * Pause the marker's movement
     */
    public void pause() {
        if (paused) {
            return;
        }
        paused = true;
        // The cancel triggers onAnimationCancel and then onAnimationEnd. Because paused is already
        // true, the chain stops. An animator must exist, so start() has to have run first.
        animator.cancel();
    }

    /**
     * Continue the marker's movement if previously paused.
     */
    public void resume() {
        if (!paused) {
            return;
        }
        paused = false;
        animateNextSegment();
    }

    /**
     * Start the marker's movement if there are points left.
     */
    public void start() {
        if (pendingPoints.size() < 1) {
            return;
        }
        paused = false;
        animateNextSegment();
    }


    public void stopAnimation(){
        if (paused) {
            return;
        }
        paused = true;
        // Works the same as pause().
        animator.cancel();
    }


    public interface ProgressListener {
        /**
         * This will be called while marker is moving, upon update
         *
         * @param remainingDistance ie. nearly zero at the end of a trip
         * @param totalDistance     ie. distance from start to finish of this marker
         */
        void onProgress(double remainingDistance, double totalDistance);

        /**
         * This is called after finished moving the marker.
         */
        void stop();
    }
}
