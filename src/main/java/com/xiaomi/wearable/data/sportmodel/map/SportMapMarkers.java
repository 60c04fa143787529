/*
 * Static helpers for drawing a recorded workout's GPS track on an AMap map. Each Location is
 * converted through CoordinateUtils into LatLng or Point3D coordinates. getGpsSegments splits the
 * track into numbered GpsSegment runs, and the color helpers map speed or stored pace onto color
 * resources through paceToColor. The marker helpers render a custom view into a marker icon, and
 * the animated variants then run startBounceAnimation. The camera helpers fit the view to a LatLng
 * list through boundsOf.
 */
package com.xiaomi.wearable.data.sportmodel.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LongSparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.xiaomi.common.util.DensityUtils;
import com.xiaomi.wearable.common.util.BitmapUtil;
import com.xiaomi.wearable.common.util.ColorUtil;
import com.xiaomi.wearable.data.bean.Point3D;
import com.xiaomi.wearable.data.sportmodel.SportDataCache;
import com.xiaomi.wearable.data.sportmodel.callback.ActionCallback;
import com.xiaomi.wearable.data.sportmodel.marker.CircleMarkerView;
import com.xiaomi.wearable.data.util.CoordinateUtils;
import com.xiaomi.wearable.fitness.getter.sport.report.SportBasicReport;
import com.xiaomi.wearable.fitness.parser.sport.gps.data.GpsSegment;
import com.xiaomi.wearable.fitness.parser.sport.gps.data.GpsValues;
import com.xiaomi.wearable.fitness.parser.sport.gps.data.Location;
import com.xiaomi.wearable.fitness.parser.sport.record.data.SportFloatValues;
import com.xiaomi.wearable.fitness.parser.sport.record.data.SportItemValue;
import com.xiaomi.wearable2.R;

import java.util.ArrayList;
import java.util.List;

import maps.lib.widget.marker.KilometerMarkerView;
import chart.marker.MarkerImage;

/**
 * 运动轨迹绘制相关
 */

public class SportMapMarkers {



    /**
     * Gives minutes per kilometer when speed is meters per second, e.g. 2.5 gives 1000 / 150 =
     * 6.67. A speed of 0 gives float infinity, which paceToColor puts in its slowest band.
     */
    public static float speedToPace(float speed) {
        return 1000.0F / (speed * 60.0F);
    }

    /**
     * Thresholds are tested from slowest to fastest, so the first band whose lower bound the pace
     * reaches wins; e.g. 6.67 fails 50, 7.5 and 7, then matches 6.6 and gets pace_6. Paces below
     * 4, and NaN (where every comparison is false), fall through to pace_def.
     */
    public static int paceToColor(float pace) {
        if (pace >= 50) {
            return ColorUtil.getColor(R.color.location_trace_pace_2);
        } else if (pace >= 7.5) {
            return ColorUtil.getColor(R.color.location_trace_pace_3);
        } else if (pace >= 7) {
            return ColorUtil.getColor(R.color.location_trace_pace_4);
        } else if (pace >= 6.8) {
            return ColorUtil.getColor(R.color.location_trace_pace_5);
        } else if (pace >= 6.6) {
            return ColorUtil.getColor(R.color.location_trace_pace_6);
        } else if (pace >= 6.4) {
            return ColorUtil.getColor(R.color.location_trace_pace_7);
        } else if (pace >= 6.2) {
            return ColorUtil.getColor(R.color.location_trace_pace_7);
        } else if (pace >= 6) {
            return ColorUtil.getColor(R.color.location_trace_pace_8);
        } else if (pace >= 5.5) {
            return ColorUtil.getColor(R.color.location_trace_pace_9);
        } else if (pace >= 5) {
            return ColorUtil.getColor(R.color.location_trace_pace_10);
        } else if (pace >= 4.5) {
            return ColorUtil.getColor(R.color.location_trace_pace_11);
        } else if (pace >= 4) {
            return ColorUtil.getColor(R.color.location_trace_pace_12);
        } else {
            return ColorUtil.getColor(R.color.location_trace_pace_def);
        }
    }

    /**
     * The converted point's X becomes the latitude and its Y the longitude, so the marker, camera
     * and segment helpers all work in the same converted frame.
     */
    private static LatLng toLatLng(Location location) {
        Point3D point3D = CoordinateUtils.convertToPoint3D(location.latitude, location.longitude);
        return new LatLng(point3D.getX(), point3D.getY());
    }

    /**
     * Inflates the location layout and resizes its container to the style's width and height. It
     * adds a CircleMarkerView and turns the whole view into the marker icon. A null position adds
     * nothing and returns null.
     */
    public static Marker addViewMarker(Context context, AMap aMap, LatLng latlng, MarkerImage style) {
        if (latlng == null) {
            return null;
        }
        View markerView = View.inflate(context, R.layout.custom_location_view, null);
        RelativeLayout layout = markerView.findViewById(R.id.locationContainer);
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        params.width = style.width;
        params.height = style.height;

        layout.setLayoutParams(params);

        CircleMarkerView view = new CircleMarkerView(context, style);
        layout.addView(view);
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(markerView);
        return aMap.addMarker(new MarkerOptions()
                .position(latlng)
                .icon(bitmapDescriptor));
    }

    /**
     * The returned marker is the same instance that is being animated.
     */
    private static Marker addViewMarkerAnimated(Context context, AMap aMap, LatLng latLng, MarkerImage style, ActionCallback actionCallback) {
        Marker marker = addViewMarker(context, aMap, latLng, style);


        startBounceAnimation(marker, actionCallback);
        return marker;
    }

    /**
     * Empty input returns null and adds no marker.
     */
    public static Marker addFirstMarkerAnimated(Context context, AMap aMap, List<LatLng> latLngs, ActionCallback actionCallback, MarkerImage style) {
        if (latLngs.size() > 0) {
            return addViewMarkerAnimated(context, aMap, latLngs.get(0), style, actionCallback);
        }
        return null;
    }

    /**
     * Uses the final point of the track, so the marker sits where the recording ended.
     */
    public static Marker addLastMarkerAnimated(Context context, AMap aMap, List<LatLng> latLngs, ActionCallback actionCallback,
                                               MarkerImage style) {
        if (latLngs.size() > 0) {
            return addViewMarkerAnimated(context, aMap, latLngs.get(latLngs.size() - 1), style, actionCallback);
        }
        return null;
    }


    /**
     * Unlike the view-based helpers, this one has no null check on the position.
     */
    public static Marker addBitmapMarker(AMap aMap, Context context, LatLng latLng, int drawableRes) {
        Bitmap bitmap = BitmapUtil.getBitmap(context, drawableRes);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        markerOptions.position(latLng);
        return aMap.addMarker(markerOptions);
    }

    /**
     * The label is sized in dp as given, while diameter and radius use pixels: with 15 dp at
     * density 3, the diameter is 45 px and the radius is 45 * 4 / 5 = 36 px.
     */
    public static List<Marker> addKilometerMarkers(Context context, AMap aMap, List<Location> locations) {
        int sizeDp = 15;
        int sizePx = DensityUtils.dp2px(sizeDp);
        return addKilometerMarkers(context, aMap, locations,
                new MarkerImage.MarkerConfigBuilder()
                        .setDiameter(sizePx)
                        .setRadius(sizePx * 4 / 5)
                        .setTextSize(sizeDp)
                        .build());
    }

    /**
     * One MarkerImage is shared by all markers, and only its label changes. The icon for each
     * marker is built from the view right after its label is set.
     */
    private static List<Marker> addKilometerMarkers(Context context, AMap aMap, List<Location> locations, MarkerImage markerImage) {
        List<Marker> markers = new ArrayList<>();

        if (locations == null || locations.size() == 0) {
            return markers;
        }

        for (int i = 0; i < locations.size(); i++) {

            Location gps = locations.get(i);

            // Only samples with a positive kilometer value get a marker. The rounded value is
            // shown, so 2.6 is labeled "3".
            if (gps.kilometer > 0) {

                markerImage.label = String.valueOf(Math.round(gps.kilometer));

                Marker marker = addViewMarkerStyled(context, aMap, toLatLng(gps), markerImage);
                // The markers are added hidden, so the caller decides when to show them.
                marker.setVisible(false);
                markers.add(marker);
            }
        }
        return markers;
    }

    /**
     * Reads the cached float series for the report's timestamp and makes one color per entry, in
     * LongSparseArray key order. An empty list is returned when the cache has no data.
     */
    public static List<Integer> getPaceColors(SportBasicReport report) {
        SportFloatValues sportFloatValues = SportDataCache.getInstance().getFloatValues(report.timeStamp);
        List<Integer> colors = new ArrayList<>();

        if (sportFloatValues == null) {
            return colors;
        }

        LongSparseArray<SportItemValue> valueMap = sportFloatValues.valueMap;

        if (valueMap == null || valueMap.size() == 0) {
            return colors;
        }

        for (int i = 0; i < valueMap.size(); i++) {
            SportItemValue itemValue = valueMap.valueAt(i);
            // Divides the stored value by 60 before the color lookup, so 390 becomes 6.5 and falls
            // in the 6.4 band.
            float pace = itemValue.value / 60.f;

            colors.add(colors.size(), paceToColor(pace));
        }

        return colors;
    }

    /**
     * Splits the track at samples with flagSegment set. Ordinary runs are type 0. Around each
     * flagged sample a type 1 segment is built from the previous sample, the flagged one and up to
     * two that follow. Series numbers start at 1 and rise by one per emitted segment. Trace with
     * L0..L5 and L3 flagged: type 0 [L0,L1,L2] series 1, type 1 [L2,L3,L4,L5] series 2, type 0
     * [L5] series 3.
     */
    public static List<GpsSegment> getGpsSegments(GpsValues gpsValue) {
        List<GpsSegment> segments = new ArrayList<>();

        List<Location> locations = gpsValue.locationList;
        if (locations == null || locations.size() == 0) {
            return segments;
        }

        List<Location> segs = new ArrayList<>();
        Location last = null;
        int series = 1;

        for (int m = 0; m < locations.size(); m++) {
            Location gps = locations.get(m);
            // A flag on the first sample is ignored, because there is no earlier point to join it
            // to.
            if (last != null && gps.flagSegment) {
                // The run collected so far is closed first, so it does not take in the flagged
                // point.
                if (segs.size() > 0) {
                    segments.add(new GpsSegment(gpsValue.timeStamp, 0, toPoints(segs), series));
                    series++;
                }
                segs.clear();
                //添加上一个坐标和当前坐标,和之着之后2个坐标点
                segs.add(last);
                segs.add(gps);

                int start = m;
                // Up to two following samples are taken. m is advanced so that the outer loop does
                // not treat them again as ordinary points.
                for (int i = 0; i < 2; i++) {
                    if (m + 1 < locations.size()) {
                        Location location = locations.get(m + 1);
                        segs.add(location);
                        m++;
                    }
                }
                // step back so the last appended point also opens the next run
                if (m > start) {
                    m--;
                }
                segments.add(new GpsSegment(gpsValue.timeStamp, 1, toPoints(segs), series));
                segs.clear();
                series++;
            } else {
                segs.add(gps);
            }

            // Here last is the flagged sample itself, not the final point appended to the segment.
            last = gps;
        }

        // Closes the trailing ordinary run. It is empty when the track ends inside a type 1
        // segment.
        if (segs.size() > 0) {
            segments.add(new GpsSegment(gpsValue.timeStamp, 0, toPoints(segs), series));
        }

        return segments;
    }

    /**
     * Makes one color per location, in order, from its speed through speedToPace.
     */
    public static List<Integer> getSpeedColors(List<Location> locations) {
        List<Integer> colors = new ArrayList<>();

        if (locations == null || locations.size() == 0) {
            return colors;
        }

        for (int i = 0; i < locations.size(); i++) {
            Location location = locations.get(i);

            float pace = speedToPace(location.speed);
            colors.add(colors.size(), paceToColor(pace));
        }
        return colors;
    }


    /**
     * Uses the same 50, 50, 15 sizes as createDefaultStyle, but with the board color set.
     */
    public static MarkerImage createBoardStyle() {
        return createBoardStyleSized(50, 50, 15);
    }

    /**
     * topMargin sets the marker height and leftMargin its width, both in dp. fontSizeInPixel is
     * also treated as dp and becomes the circle diameter. The radius uses integer division, e.g.
     * 45 px gives 45 * 2 / 5 = 18 px.
     */
    public static MarkerImage createBoardStyleSized(int topMargin, int leftMargin, int fontSizeInPixel) {
        int sizePx = DensityUtils.dp2px(fontSizeInPixel);
        return new MarkerImage.MarkerConfigBuilder()
                .setBoardColor(R.color.location_board_color)
                .setInnerCircleColor(R.color.common_white)
                .setWrapperColor(R.color.location_wrapper)
                .setDiameter(sizePx)
                .setRadius(sizePx * 2 / 5)
                .setWidth(DensityUtils.dp2px(leftMargin))
                .setHeight(DensityUtils.dp2px(topMargin))
                .setWithWrapper(true)
                .build();
    }

    /**
     * Same geometry as createBoardStyleSized, but with the end-board colors.
     */
    public static MarkerImage createStyle(int topMargin, int leftMargin, int fontSizeInPixel) {
        int sizePx = DensityUtils.dp2px(fontSizeInPixel);
        return new MarkerImage.MarkerConfigBuilder()
                .setBoardColor(R.color.location_end_board_circle)
                .setInnerCircleColor(R.color.common_white)
                .setWrapperColor(R.color.location_end_wrapper)
                .setDiameter(sizePx)
                .setRadius(sizePx * 2 / 5)
                .setWidth(DensityUtils.dp2px(leftMargin))
                .setHeight(DensityUtils.dp2px(topMargin))
                .setWithWrapper(true)
                .build();
    }


    public static MarkerImage createDefaultStyle() {
        int sizeDp = 15;
        return createStyle(50, 50, sizeDp);
    }

    /**
     * A single point only recenters the camera through newLatLng and keeps the zoom, because
     * bounds around one point would have no extent to fit.
     */
    public static void moveCameraToBounds(AMap aMap, List<LatLng> latLngs, int padding) {
        if (latLngs == null || latLngs.size() == 0) {
            return;
        }

        CameraUpdate update;

        if (latLngs.size() == 1) {
            update = CameraUpdateFactory.newLatLng(latLngs.get(0));
        } else {
            update = CameraUpdateFactory.newLatLngBounds(boundsOf(latLngs), padding);
        }

        aMap.moveCamera(update);
    }

    public static void animateCameraToBounds(AMap aMap, List<LatLng> latLngs, int padding, long duration) {
        // As in moveCameraToBounds, empty input leaves the camera where it is.
        if (latLngs == null || latLngs.size() == 0) {
            return;
        }
        // Several points or one always go through bounds here, with no single-point branch.
        CameraUpdate update = CameraUpdateFactory.newLatLngBounds(boundsOf(latLngs), padding);

        // The callback is empty, so no completion or cancel of the animation is acted on.
        AMap.CancelableCallback callback = new AMap.CancelableCallback() {

            @Override
            public void onFinish() {

            }

            @Override
            public void onCancel() {

            }
        };

        aMap.animateCamera(update, duration, callback);
    }

    public static void animateCameraWithCallback(AMap aMap, List<LatLng> latLngs, int padding, long duration,
                                                 AMap.CancelableCallback callback) {
        // Unlike the two methods above, this one builds bounds without checking for a null or
        // empty list.
        CameraUpdate update = CameraUpdateFactory.newLatLngBounds(boundsOf(latLngs), padding);
        aMap.animateCamera(update, duration, callback);
    }

    /**
     * Matches addViewMarker except that it renders a KilometerMarkerView, which the kilometer
     * markers and the styled first and last markers use.
     */
    private static Marker addViewMarkerStyled(Context context, AMap aMap, LatLng latlng, MarkerImage style) {
        if (latlng == null) {
            return null;
        }
        View markerView = View.inflate(context, R.layout.custom_location_view, null);
        RelativeLayout layout = markerView.findViewById(R.id.locationContainer);
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        params.width = style.width;
        params.height = style.height;

        layout.setLayoutParams(params);

        KilometerMarkerView markerTextView = new KilometerMarkerView(context, style);
        layout.addView(markerTextView);
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(markerView);
        return aMap.addMarker(new MarkerOptions()
                .position(latlng)
                .icon(bitmapDescriptor));
    }

    private static Marker addViewMarkerStyledAnimated(Context context, AMap aMap, LatLng latLng, MarkerImage style, ActionCallback actionCallback) {
        Marker marker = addViewMarkerStyled(context, aMap, latLng, style);

        startBounceAnimation(marker, actionCallback);
        return marker;
    }

    /**
     * Empty input returns null and adds no marker.
     */
    public static Marker addFirstMarkerStyled(Context context, AMap aMap, List<LatLng> latLngs, ActionCallback actionCallback, MarkerImage style) {
        if (latLngs.size() > 0) {
            return addViewMarkerStyledAnimated(context, aMap, latLngs.get(0), style, actionCallback);
        }
        return null;
    }

    /**
     * Uses the final point of the list.
     */
    public static Marker addLastMarkerStyled(Context context, AMap aMap, List<LatLng> latLngs, ActionCallback actionCallback,
                                             MarkerImage style) {
        if (latLngs.size() > 0) {
            return addViewMarkerStyledAnimated(context, aMap, latLngs.get(latLngs.size() - 1), style, actionCallback);
        }
        return null;
    }

    /**
     * The marker grows from zero to full size over one second, with no listener and no overshoot.
     */
    public static void startScaleAnimation(final Marker marker) {
        Animation startAnimation = new ScaleAnimation(0, 1, 0, 1);
        startAnimation.setDuration(1000);
        marker.setAnimation(startAnimation);
        marker.startAnimation();
    }

    /**
     * Converts each location in input order through toLatLng. Null or empty input yields an empty
     * list.
     */
    public static List<LatLng> toLatLngList(List<Location> locations) {
        List<LatLng> latLngs = new ArrayList<>();
        if (locations == null || locations.size() == 0) {
            return latLngs;
        }
        List<LatLng> reversed = new ArrayList<>();
        for (int i = 0; i < locations.size(); i++) {
            Location gps = locations.get(i);
            reversed.add(toLatLng(gps));
        }
        latLngs.addAll(reversed);
        return latLngs;
    }


    /**
     * Applies the same conversion as toLatLng but keeps the Point3D values that GpsSegment takes.
     */
    private static List<Point3D> toPoints(List<Location> locations) {
        List<Point3D> pointList = new ArrayList<>();
        for (int i = 0; i < locations.size(); i++) {
            Location location = locations.get(i);
            Point3D point3D = CoordinateUtils.convertToPoint3D(location.latitude, location.longitude);
            pointList.add(point3D);
        }
        return pointList;
    }

    /**
     * Every point is included, so the bounds are the smallest box that holds the whole list.
     */
    private static LatLngBounds boundsOf(List<LatLng> latLngs) {
        LatLngBounds.Builder builder = LatLngBounds.builder();

        if (latLngs == null) {
            return builder.build();
        }

        for (int i = 0; i < latLngs.size(); i++) {
            LatLng latLng = latLngs.get(i);
            builder.include(latLng);
        }


        return builder.build();
    }

    /**
     * Takes the midpoint of the bounding box corners rather than the average of the points, e.g.
     * sw (30, 120) and ne (32, 122) give (31, 121).
     */
    public static LatLng centerOf(List<LatLng> latLngs) {
        LatLngBounds bounds = boundsOf(latLngs);

        LatLng ne = bounds.northeast;
        LatLng sw = bounds.southwest;

        return new LatLng((ne.latitude + sw.latitude) / 2, (ne.longitude + sw.longitude) / 2);
    }


    /**
     * Grows the marker from 0 to 1.1 over 800 ms, then shrinks it back to 1 over 300 ms. The
     * callback runs when the overshoot ends, at the same moment the shrink starts, not after it.
     */
    public static void startBounceAnimation(Marker marker, ActionCallback actionCallback) {
        final Animation startAnimation = new ScaleAnimation(0, 1.1f, 0, 1.1f);
        startAnimation.setDuration(800);
        marker.setAnimation(startAnimation);
        marker.setAnimationListener(new Animation.AnimationListener() {
            // Tracks whether the shrink has begun, so the listener's second onAnimationEnd does
            // not start another round.
            private boolean settled;

            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationEnd() {
                if (settled) {
                    return;
                }
                settled = true;
                ScaleAnimation endAnimation = new ScaleAnimation(1.1f, 1, 1.1f, 1);
                endAnimation.setDuration(300);

                // This replaces the animation while its listener stays attached. When the settle
                // animation ends, the listener fires again and returns at once.
                marker.setAnimation(endAnimation);
                marker.startAnimation();

                if (actionCallback != null) {
                    actionCallback.callback();
                }
            }
        });
        // Starts the first scale animation. Everything after it is driven by the listener.
        marker.startAnimation();
    }
}
