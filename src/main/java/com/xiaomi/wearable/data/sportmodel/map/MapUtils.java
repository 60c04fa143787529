/*
 * Converts GPS Location lists into Mapbox points, LatLngs and on-screen Paths, and splits a track
 * into alternating normal and pause segments. It also creates marker symbol layers with their
 * sources and bitmaps, fits the map camera to a route, and prepares screen-recording settings and
 * an output file. Screen-space results come from the map's current projection, so they are valid
 * only for the camera position at the time of the call and must be rebuilt after the camera moves.
 * Each marker is keyed by an integer code: the code names its layer and source, becomes the
 * feature's kilometer property that the layer filter matches, and picks the MarkerImage style that
 * createMarkerConfig builds.
 */
package com.xiaomi.wearable.data.sportmodel.map;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.media.MediaCodecInfo;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.plugins.localization.LocalizationPlugin;
import com.mapbox.mapboxsdk.style.expressions.Expression;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.xiaomi.common.util.DensityUtils;
import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.wearable.common.util.FileUtil;
import com.xiaomi.wearable.common.util.LogUtils2;
import com.xiaomi.wearable.data.bean.Point3D;
import com.xiaomi.wearable.data.sportmodel.marker.CircleMarkerView;
import com.xiaomi.wearable.data.sportmodel.recorder.CodecQuery;
import com.xiaomi.wearable.data.sportmodel.recorder.ScreenSize;
import com.xiaomi.wearable.data.sportmodel.share.ShareCanvasItem;
import com.xiaomi.wearable.data.sportmodel.share.ViewBitmapUtils;
import com.xiaomi.wearable.fitness.parser.sport.gps.data.GpsSegment;
import com.xiaomi.wearable.fitness.parser.sport.gps.data.GpsValues;
import com.xiaomi.wearable.fitness.parser.sport.gps.data.Location;
import com.xiaomi.wearable2.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import chart.marker.LocationMarkerView;
import chart.marker.MarkerImage;

public class MapUtils {
    public static final String STYLE_URL_DAY = "mapbox://styles/sample-account/ck88eiinq03pq1inu2cu7tu2b";
    public static final String STYLE_URL_NIGHT = "mapbox://styles/sample-account/ck986yqz0549z1iqb1ipzeusl";

    private static final String MARKER_SOURCE_ID = "marker-source";
    private static final String MARKER_LAYER_ID = "marker-layer";
    private static final String ID_SEPARATOR = "-";
    private static final String NAME_PROPERTY = "name";
    /**
     * Mapbox token syntax: the icon image is read from each feature's name property, so a feature
     * displays the image registered under its label.
     */
    private static final String NAME_TEMPLATE = "{name}";
    /**
     * Holds the marker code on each feature, and addOrUpdateMarkerLayer filters its layer to
     * features equal to that code.
     */
    private static final String KILOMETER_PROPERTY = "kilometer";

    /**
     * Codes for the start and finish markers. Any other code is treated by createMarkerConfig as a
     * numbered marker labelled with the code itself.
     */
    public static final int TYPE_BEGIN = 100;
    public static final int TYPE_END = 101;

    /**
     * Inflates a wrapper layout, sizes its container to the image's pixel width and height, adds
     * the marker view, and renders the whole view to a bitmap.
     */
    public static Bitmap createLocationBitmap(Context context, MarkerImage image) {
        final View locationView = View.inflate(context, R.layout.custom_location_view, null);
        final RelativeLayout container = locationView.findViewById(R.id.locationContainer);
        final ViewGroup.LayoutParams params = container.getLayoutParams();
        params.width =image.width;
        params.height = image.height;
        container.setLayoutParams(params);
        container.addView(new LocationMarkerView(context, image));
        return ViewBitmapUtils.createBitmap(locationView);
    }

    public static Bitmap createMarkerBitmap(Context context, MarkerImage endPin) {
        final View locationView = View.inflate(context, R.layout.custom_location_view, null);
        final RelativeLayout container = locationView.findViewById(R.id.locationContainer);
        final ViewGroup.LayoutParams params = container.getLayoutParams();
        params.width = endPin.width;
        params.height = endPin.height;
        container.setLayoutParams(params);
        container.addView(new CircleMarkerView(context, endPin));
        return ViewBitmapUtils.createBitmap(locationView);
    }

    /**
     * Projects both locations with the current camera and joins them with one straight line in
     * screen pixels.
     */
    public static Path buildSegmentPath(MapboxMap mapboxMap, Location firstLoc, Location secondLoc) {

        final PointF startPoint = mapboxMap.getProjection().toScreenLocation(locationToLatLng(firstLoc));
        final PointF endPoint = mapboxMap.getProjection().toScreenLocation(locationToLatLng(secondLoc));
        final Path path = new Path();
        path.moveTo(startPoint.x, startPoint.y);
        path.lineTo(endPoint.x, endPoint.y);
        return path;
    }

    // Planar angle in degrees from the latitude/longitude differences
    public static float bearingBetweenLocations(Location point1, Location point2) {
        final double fLat = point1.latitude;
        final double tLat = point2.latitude;
        double dLon = point2.longitude - point1.longitude;
        // atan2 of the longitude difference over the latitude difference gives 0 for due north and
        // 90 for due east, in the range -180 to 180. For example, a point one degree east at the
        // same latitude gives atan2(1, 0), which is 90.
        return (float) (Math.atan2(dLon, tLat - fLat) / Math.PI * 180);
    }

    /**
     * Same formula as bearingBetweenLocations, but it reads the target's coordinates through the
     * Point accessors.
     */
    public static float bearingToPoint(Location start, Point end) {
        final double fLat = start.latitude;
        final double tLat = end.latitude();
        double dLon = end.longitude() - start.longitude;
        return (float) (Math.atan2(dLon, tLat - fLat) / Math.PI * 180);
    }

    private static LatLngBounds buildBounds(List<LatLng> positions) {
        final LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        // Null and one-point lists go to the builder without positions. Callers in this class
        // reach this method only with two or more points.
        if (positions == null || positions.size() <= 1) {
            return boundsBuilder.build();
        } else {
            return boundsBuilder.includes(positions).build();
        }
    }

    /**
     * An empty list gives null, and a single point is returned as its own centre. For more points,
     * the result is the centre of the bounding box, not the mean of the points. A null list throws
     * on size().
     */
    public static LatLng centerOf(List<LatLng> positions) {

        if (positions.size() == 0) {
            return null;
        }
        if (positions.size() < 2) {
            return positions.get(0);
        }
        return buildBounds(positions).getCenter();
    }

    private static LatLng locationToLatLng(Location location) {
        return new LatLng(location.latitude, location.longitude);
    }

    /**
     * Point.fromLngLat takes longitude first, so the arguments are swapped relative to Location's
     * latitude and longitude.
     */
    public static Point toPoint(Location loc) {
        return Point.fromLngLat(loc.longitude, loc.latitude);
    }

    public static LatLng toLatLng(Point point) {
        return new LatLng(point.latitude(), point.longitude());
    }

    /**
     * Null or empty input yields a new empty list, otherwise one Point per Location in the same
     * order.
     */
    public static List<Point> toPoints(List<Location> locs) {
        final List<Point> points = new ArrayList<>();
        if (locs == null || locs.size() == 0) {
            return points;
        }
        int size = locs.size();
        for (int i = 0; i < size; i++) {
            final Location current = locs.get(i);
            points.add(toPoint(current));
        }
        return points;
    }

    /**
     * Returns a fresh list, which is empty for null or empty input, with one LatLng per Location
     * in order.
     */
    public static List<LatLng> toLatLngList(List<Location> locationList) {
        List<LatLng> latLngList = new ArrayList<>();
        if (locationList == null || locationList.size() == 0) {
            return latLngList;
        }
        final List<LatLng> temp = new ArrayList<>();
        for (int i = 0; i < locationList.size(); i++) {
            final Location location = locationList.get(i);
            final LatLng position = locationToLatLng(location);
            temp.add(position);
        }
        latLngList.addAll(temp);
        return latLngList;
    }

    /**
     * A location with flagSegment set starts a pause. The normal points collected so far are
     * emitted as a segment of type 0, then a type 1 pause segment is built from the previous
     * point, the flagged point and up to two following points. Normal and pause segments share one
     * pauseIndex counter that starts at 1. For locations A, B, C(flagged), D, E, F, the result is
     * [A,B] as type 0 index 1, then [B,C,D,E] as type 1 index 2, then [E,F] as type 0 index 3.
     */
    public static List<GpsSegment> splitGpsSegments(GpsValues gpsValues) {
        List<GpsSegment> segmentList = new ArrayList<>();
        List<Location> locations = gpsValues.locationList;
        if (locations == null || locations.size() == 0) {
            return segmentList;
        }
        List<Location> tmpList = new ArrayList<>();
        int pauseIndex = 1;
        Location preLocation = null;
        for (int i = 0; i < locations.size(); i++) {
            final Location curLocation = locations.get(i);
            // A flagged point at the very start has no previous point, so it is treated as a
            // normal point.
            if (preLocation == null || !curLocation.flagSegment) {
                tmpList.add(curLocation);
                preLocation = curLocation;
                continue;
            }
            // The list is empty here when a pause directly follows another pause's revisited
            // point, so no empty normal segment is emitted between two pauses.
            if (tmpList.size() > 0) {
                segmentList.add(new GpsSegment(gpsValues.timeStamp, 0, toLocationPoints(tmpList), pauseIndex));
                pauseIndex++;
            }
            // Pause segment: previous point, flagged point and up to two following points
            tmpList.clear();
            tmpList.add(preLocation);
            tmpList.add(curLocation);
            // Each following point that is taken advances i past it, so those points are not
            // scanned again as normal points, apart from the one revisited below.
            for (int j = 0; j < 2; j++) {
                int idx = i + 1;
                if (idx < locations.size()) {
                    tmpList.add(locations.get(idx));
                    i++;
                }
            }
            // When a point was taken, steps back one, so the loop's increment revisits the last
            // point taken into the pause. That point then also starts the next normal run, keeping
            // the drawn line continuous.
            if (tmpList.size() > 2) {
                i--;
            }
            segmentList.add(new GpsSegment(gpsValues.timeStamp, 1, toLocationPoints(tmpList), pauseIndex));
            pauseIndex++;
            tmpList.clear();
            // This is the flagged point, not the last point taken. It matters only when the
            // revisited point is itself flagged and becomes the first point of the next pause.
            preLocation = curLocation;
        }
        // Flushes the trailing normal run. It is empty when the track ends inside a pause, because
        // the list was cleared after the pause was emitted.
        if (tmpList.size() > 0) {
            segmentList.add(new GpsSegment(gpsValues.timeStamp, 0, toLocationPoints(tmpList), pauseIndex));
        }
        return segmentList;
    }

    private static List<Point3D> toLocationPoints(List<Location> pausePoints) {
        final List<Point3D> temp = new ArrayList<>();
        for (int i = 0; i < pausePoints.size(); i++) {
            final Location pausePoint = pausePoints.get(i);
            // Point3D is given latitude first, then longitude.
            final Point3D point3D = new Point3D(pausePoint.latitude, pausePoint.longitude);
            temp.add(point3D);
        }
        return temp;
    }

    /**
     * Produces a screen-space polyline of the whole track for the current camera. An empty or null
     * list gives an empty Path.
     */
    public static Path buildTracePath(MapboxMap mapboxMap, List<Location> locations) {
        final List<PointF> points = projectToScreenPoints(mapboxMap, locations);
        return buildPathFromPoints(points);
    }

    public static Path buildPathFromPoints(List<PointF> points) {
        final Path result = new Path();
        // An empty list returns an empty Path. A single point gives only a moveTo, with no line.
        if (points.size() <= 0) {
            return result;
        }
        result.moveTo(points.get(0).x, points.get(0).y);
        int drawSize = points.size();
        for (int i = 1; i < drawSize; i++) {
            final PointF pointF = points.get(i);
            result.lineTo(pointF.x, pointF.y);
        }
        return result;
    }

    /**
     * Projects each location through the map's current projection, and returns an empty list for
     * null or empty input.
     */
    private static List<PointF> projectToScreenPoints(MapboxMap mapboxMap, List<Location> locations) {
        final List<PointF> screenPoints = new LinkedList<>();
        if (locations == null || locations.size() == 0) {
            return screenPoints;
        }

        int size = locations.size();
        for (int i = 0; i < size; i++) {
            final Location location = locations.get(i);
            final PointF projected = mapboxMap.getProjection().toScreenLocation(locationToLatLng(location));
            screenPoints.add(projected);
        }
        return screenPoints;
    }

    /**
     * Builds one item for each pair of consecutive locations, so n locations give n - 1 items, and
     * fewer than two give an empty list.
     */
    public static List<ShareCanvasItem> buildRouteSegments(MapboxMap mapboxMap, List<Location> locationList) {
        List<ShareCanvasItem> segments = new ArrayList<>();
        if (locationList != null && locationList.size() > 1) {
            int size = locationList.size();
            for (int i = 0; i < size - 1; i++) {
                final Location prevLocation = locationList.get(i);
                final Location nextLocation = locationList.get(i + 1);
                final ShareCanvasItem segment = createRouteSegment(mapboxMap, prevLocation, nextLocation);
                segments.add(segment);
            }
        }
        return segments;
    }

    private static ShareCanvasItem createRouteSegment(MapboxMap mapboxMap, Location prevLocation, Location nextLocation) {
        final PointF start = mapboxMap.getProjection().toScreenLocation(locationToLatLng(prevLocation));
        final PointF stop = mapboxMap.getProjection().toScreenLocation(locationToLatLng(nextLocation));
        final Path path = new Path();
        path.moveTo(start.x, start.y);
        path.lineTo(stop.x, stop.y);
        // The measured length is the pixel distance between the two projected points, for example
        // from (0,0) to (30,40) it is 50.
        final PathMeasure pathMeasure = new PathMeasure(path, false);
        return new ShareCanvasItem(path, pathMeasure.getLength(),
                prevLocation, nextLocation);
    }

    private static String buildIdWithIndex(String prefix, int last) {
        // For example, the prefix "marker-layer" with code 101 gives "marker-layer-101".
        return prefix + ID_SEPARATOR + last;
    }

    /**
     * Looks up the layer by an id built from the code. Only when that layer is absent are the
     * source, the image and the layer created, with point and the initial opacity below. An
     * existing layer keeps its original point and opacity. The filter is reapplied on every call
     * so that the layer draws only the feature whose kilometer equals the code.
     */
    public static SymbolLayer addOrUpdateMarkerLayer(Activity context, Style style, int code, Point point, float below) {
        final String layerId = buildIdWithIndex(MARKER_LAYER_ID, code);
        final String sourceId = buildIdWithIndex(MARKER_SOURCE_ID, code);
        SymbolLayer layer = (SymbolLayer) style.getLayer(layerId);
        if (layer == null) {
            final MarkerImage config = createMarkerConfig(code);
            layer = createMarkerLayer(context, style, point, layerId, sourceId, config, below);
        }
        layer.setFilter(Expression.eq(Expression.get(KILOMETER_PROPERTY),
                Expression.literal(code)));
        return layer;
    }

    /**
     * The source and image are added before the layer that uses them. The image is registered
     * under config.label, which is the value placed in the feature's name property.
     */
    private static SymbolLayer createMarkerLayer(Activity context, Style style, Point point, String layerId, String sourceId, MarkerImage config, float below) {
        final SymbolLayer locationLayer = createSymbolLayer(layerId, sourceId, below);
        final Feature feature = Feature.fromGeometry(point);
        // Every code is drawn with LocationMarkerView, and only the MarkerImage settings differ.
        final Bitmap bitmap = createLocationBitmap(context, config);
        feature.addStringProperty(NAME_PROPERTY, config.label);
        feature.addNumberProperty(KILOMETER_PROPERTY, config.kilometer);
        final GeoJsonSource geoJsonSource = new GeoJsonSource(sourceId, feature);
        style.addSource(geoJsonSource);
        // Registered under the label that the feature's name property carries, which is "begin",
        // "end" or the code as text, so the "{name}" icon template resolves to this bitmap.
        style.addImage(config.label, bitmap);
        style.addLayer(locationLayer);
        return locationLayer;
    }

    private static SymbolLayer createSymbolLayer(String layerId, String sourceId, float below) {
        // below is used as the starting icon opacity. Allowing overlap and ignoring placement keep
        // the icon drawn even when it collides with other symbols, and the offset shifts the icon
        // 18 units upward.
        return new SymbolLayer(layerId, sourceId).withProperties(
                PropertyFactory.iconImage(NAME_TEMPLATE),
                PropertyFactory.iconAllowOverlap(true),
                PropertyFactory.iconOpacity(below),
                PropertyFactory.iconIgnorePlacement(true),
                PropertyFactory.iconOffset(new Float[]{0f, -18f})
        );
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static ScreenSize createRecordParams(String codecName) {
        // A null or empty codec name returns null, which createRecordFile then reports to the
        // user.
        if (TextUtils.isEmpty(codecName)) {
            return null;
        }
        LogUtils2.logInfo("Mapbox Util screen width:" + DensityUtils.getScreenWidth() + " screen height:" + DensityUtils.getScreenHeight());
        // Round the screen size down to even numbers
        int width = DensityUtils.getScreenWidth() % 2 == 0 ? DensityUtils.getScreenWidth() : DensityUtils.getScreenWidth() - 1;
        // For example, a height of 2341 becomes 2340, while an even value is kept.
        int height = DensityUtils.getScreenHeight() % 2 == 0 ? DensityUtils.getScreenHeight() : DensityUtils.getScreenHeight() - 1;
        final int bitRate = 2500000;
        final int frameRate = 15;
        final int interval = 5;
        final MediaCodecInfo.CodecProfileLevel profileLevel = CodecQuery.getProfileLevel("Default");

        // The video uses the "video/avc" MIME type together with the fixed bit rate, frame rate
        // and interval values above.
        return new ScreenSize(width, height, bitRate, frameRate, interval, codecName, "video/avc", profileLevel);
    }

    /**
     * Only a path is returned and no file is created. A null config shows a toast and returns
     * null, and a directory that is missing and cannot be created also returns null.
     */
    public static File createRecordFile(Context context, ScreenSize config) {
        if (config == null) {
            ToastUtil.showToast(context.getString(R.string.sport_share_record_params_fail));
            return null;
        }
        final File outputDir = FileUtil.getShareFile("TraceRecord");
        if (!outputDir.exists() && !outputDir.mkdirs()) {
            return null;
        }

        // Locale.US keeps the timestamp digits ASCII whatever the device locale. Two recordings
        // started in the same minute at the same size get the same name.
        final SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd-HHmm", Locale.US);
        final File outputFile = new File(outputDir, "Trace-" + format.format(new Date()) + "-" + config.width + "x" + config.height + ".mp4");
        LogUtils2.logInfo("Create recorder with :" + config + " \n " + outputFile);
        return outputFile;
    }

    /**
     * Creates a new localization plugin on every call and switches the map labels to the device's
     * default language.
     */
    public static void setLocalLanguage(@NonNull MapboxMap mapboxMap, MapView mapView, Style style) {
        final LocalizationPlugin localizationPlugin = new LocalizationPlugin(mapView, mapboxMap, style);
        // A failure here is only logged so the map keeps working
        try {
            localizationPlugin.matchMapLanguageWithDeviceDefault();
        } catch (RuntimeException re) {
            LogUtils2.logInfo("Mapbox local Language setting:" + re.toString());
        }
    }

    /**
     * An empty list does nothing. A single point re-centres the camera on it and ignores padding,
     * and two or more points fit their bounding box with equal padding on all sides, without
     * animation.
     */
    public static void moveCameraToBounds(MapboxMap mapboxMap, List<LatLng> bounds, int padding) {
        if (bounds.size() < 1) {
            return;
        }
        CameraUpdate target;
        if (bounds.size() < 2) {
            target = CameraUpdateFactory.newLatLng(bounds.get(0));
        } else {
            target = CameraUpdateFactory.newLatLngBounds(buildBounds(bounds), padding);
        }
        mapboxMap.moveCamera(target);
    }

    /**
     * Uses the same target rules as moveCameraToBounds, but animates over duration milliseconds,
     * and the callback is passed on only when it is non-null.
     */
    public static void moveCameraToBoundsWithCallback(MapboxMap mapboxMap, List<LatLng> bounds, int padding, int duration, MapboxMap.CancelableCallback callback) {
        if (bounds.size() < 1) {
            return;
        }
        CameraUpdate target;
        if (bounds.size() < 2) {
            target = CameraUpdateFactory.newLatLng(bounds.get(0));
        } else {
            target = CameraUpdateFactory.newLatLngBounds(buildBounds(bounds), padding);
        }
        if (callback != null) {
            mapboxMap.animateCamera(target, duration, callback);
        } else {
            mapboxMap.animateCamera(target, duration);
        }
    }

    /**
     * Returns the encoders' names in the same order, with the array length equal to the input
     * length.
     */
    public static String[] codecNames(MediaCodecInfo[] supportedEncoders) {
        String[] displayNames = new String[supportedEncoders.length];
        for (int i = 0; i < supportedEncoders.length; i++) {
            displayNames[i] = supportedEncoders[i].getName();
        }
        return displayNames;
    }

    /**
     * Uses the same target rules as moveCameraToBounds, with separate padding for each side, which
     * animateCameraPadding relies on to animate the left and top edges alone.
     */
    public static void moveCameraToBoundsWithPadding(MapboxMap mapboxMap, List<LatLng> bounds, int left, int top, int right, int bottom) {
        if (bounds.size() < 1) {
            return;
        }
        CameraUpdate target;
        if (bounds.size() < 2) {
            target = CameraUpdateFactory.newLatLng(bounds.get(0));
        } else {
            target = CameraUpdateFactory.newLatLngBounds(buildBounds(bounds), left, top, right, bottom);
        }
        mapboxMap.moveCamera(target);
    }

    /**
     * Start and finish codes get their own fixed styles. Any other code gets a numbered style with
     * a label gap of 11 and its own value as label, so code 5 gives the label "5". kilometer is
     * set to the code in every case to match the layer filter.
     */
    public static MarkerImage createMarkerConfig(int code) {
        MarkerImage config;
        switch (code) {
            case TYPE_BEGIN:
                config = createBeginMarkerConfig(30, 40, 10);
                break;
            case TYPE_END:
                config = createEndMarkerConfig(30, 40, 10);
                break;
            default:
                config = createMarkerConfigWithStyle(30, 40, 10, 11);
                config.label = String.valueOf(code);
                break;
        }
        config.kilometer = code;
        return config;
    }

    /**
     * A larger variant of the start marker, with 50 by 50 dp instead of the 30 by 40 that
     * createMarkerConfig uses.
     */
    public static MarkerImage createDefaultBeginMarkerConfig() {
        return createBeginMarkerConfig(50, 50, 15);
    }

    public static MarkerImage createBeginMarkerConfig(int leftPadding, int topPadding, int dotRadius) {
        return createBeginMarkerConfigWithOptions(leftPadding, topPadding, dotRadius, true);
    }

    public static MarkerImage createBeginMarkerConfigWithOptions(int leftPadding, int topPadding, int dotRadius, boolean withBoard) {
        // The dp value is converted to pixels and used as the outer diameter, and the inner circle
        // is 2/5 of it. For example, if dpToPx gives 30, the inner value is 12.
        final int dotDiameter = DensityUtils.dpToPx(dotRadius);
        final int innerDiameter = 2 * dotDiameter / 5;
        return new MarkerImage.MarkerConfigBuilder()
                .setLabel("begin")
                .setLabelGap(0)
                .setBoardColor(R.color.location_board_color)
                .setInnerCircleColor(R.color.common_white)
                .setWrapperColor(R.color.location_wrapper)
                .setDiameter(dotDiameter)
                .setRadius(innerDiameter)
                .setHeight(DensityUtils.dpToPx(topPadding))
                .setWidth(DensityUtils.dpToPx(leftPadding))
                .setWithBoard(withBoard)
                .build();
    }

    /**
     * A larger variant of the finish marker, with 50 by 50 dp.
     */
    public static MarkerImage createDefaultEndMarkerConfig() {
        return createEndMarkerConfig(50, 50, 15);
    }

    public static MarkerImage createEndMarkerConfig(int leftPadding, int topPadding, int dotRadius) {
        return createEndMarkerConfigWithOptions(leftPadding, topPadding, dotRadius, true);
    }

    public static MarkerImage createEndMarkerConfigWithOptions(int leftPadding, int topPadding, int dotRadius, boolean withBoard) {
        // Uses the same size rules as the start marker, with only the label "end" and the board
        // and wrapper colours differing.
        final int dotDiameter = DensityUtils.dpToPx(dotRadius);
        final int innerDiameter = 2 * dotDiameter / 5;
        return new MarkerImage.MarkerConfigBuilder()
                .setLabel("end")
                .setLabelGap(0)
                .setBoardColor(R.color.location_end_board_circle)
                .setInnerCircleColor(R.color.common_white)
                .setWrapperColor(R.color.location_end_wrapper)
                .setDiameter(dotDiameter)
                .setRadius(innerDiameter)
                .setHeight(DensityUtils.dpToPx(topPadding))
                .setWidth(DensityUtils.dpToPx(leftPadding))
                .setWithBoard(withBoard)
                .build();
    }

    /**
     * The inner circle is 4/5 of the converted diameter, so 30 px gives 24. No label or board flag
     * is set here, which is why createMarkerConfig assigns the label afterwards.
     */
    public static MarkerImage createMarkerConfigWithStyle(int leftPadding, int topPadding, int dotRadius, int above) {
        final int dotDiameter = DensityUtils.dpToPx(dotRadius);
        final int innerDiameter = dotDiameter * 4 / 5;
        return new MarkerImage.MarkerConfigBuilder()
                .setBoardColor(R.color.location_board_color)
                .setInnerCircleColor(R.color.location_inner_circle)
                .setWrapperColor(R.color.location_wrapper)
                .setDiameter(dotDiameter)
                .setRadius(innerDiameter)
                .setLabelGap(above)
                .setHeight(DensityUtils.dpToPx(topPadding))
                .setWidth(DensityUtils.dpToPx(leftPadding))
                .build();
    }
}
