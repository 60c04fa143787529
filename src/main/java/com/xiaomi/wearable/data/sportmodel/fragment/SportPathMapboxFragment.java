/*
 * Shows one workout's GPS track on a Mapbox map with kilometer, start and end markers, above a
 * title and a grid of summary figures. onCreateView reads the report, sport type and cached
 * GpsValues and fills the title and grid. When locations exist, loadTrackData fills the track
 * lists before setupMap waits for the map. Each loadMapStyle call replaces the style; its callback
 * rebuilds the marker bitmaps and features, adds sources, images and symbol layers, then
 * refreshMapState draws one line layer per segment beneath the markers. Toggle buttons reload the
 * style, fade the kilometer markers or recenter the camera, and the fragment forwards its
 * lifecycle to the MapView.
 */
package com.xiaomi.wearable.data.sportmodel.fragment;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.maps.UiSettings;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.xiaomi.common.util.DensityUtils;
import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.viewlib.chart.util.DecimalFormatUtils;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.common.util.ColorUtil;
import com.xiaomi.wearable.common.util.LogUtils2;
import com.xiaomi.wearable.data.bean.SportTypeUtils;
import com.xiaomi.wearable.data.sportmodel.SportBaseFragment;
import com.xiaomi.wearable.data.sportmodel.SportDataCache;
import com.xiaomi.wearable.data.sportmodel.fragment.decoration.GridItemDecoration;
import com.xiaomi.wearable.data.sportmodel.map.MapUtils;
import com.xiaomi.wearable.data.sportmodel.swim.detail.adapter.DetailItem;
import com.xiaomi.wearable.data.sportmodel.swim.detail.adapter.SportDetailAdapter;
import com.xiaomi.wearable.data.util.FitnessUtils;
import com.xiaomi.wearable.data.view.DataEmptyView;
import com.xiaomi.wearable.data.view.DataTitleView;
import com.xiaomi.wearable.data.view.ToggleImageButton;
import com.xiaomi.wearable.fitness.getter.sport.report.SportBasicReport;
import com.xiaomi.wearable.fitness.parser.sport.gps.data.GpsSegment;
import com.xiaomi.wearable.fitness.parser.sport.gps.data.GpsValues;
import com.xiaomi.wearable.fitness.parser.sport.gps.data.Location;
import com.xiaomi.wearable.fitness.utils.FitnessLogger;
import com.xiaomi.wearable2.R;

import org.jetbrains.annotations.NotNull;

import tools.sport.gps.debug.export.GpsSegmentExporter;
import chart.marker.MarkerImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SportPathMapboxFragment extends SportBaseFragment {

    public static final String TAG = "SportPathFragment";

    /**
     * Marker and end ids are fixed and added once per loaded style. Line ids get a per-segment
     * suffix through buildLayerId, so several line sources can exist in one style.
     */
    private static final String ICON_NAME_PATTERN = "{name}";
    private static final String PROPERTY_NAME = "name";
    private static final String MARKER_SOURCE = "marker-source";
    private static final String MARKER_LAYER = "marker-layer";
    private static final String LINE_LAYER = "line-layer";
    private static final String END_SOURCE = "end-source";
    private static final String END_LAYER = "end_layer";
    private static final String LINE_SOURCE = "line-source";
    private static final String ID_SEPARATOR = "-";
    /**
     * Used for both solid and dashed lines. The dash pattern in drawPolyline is measured in
     * multiples of this width.
     */
    private static final float LINE_WIDTH = 5f;
    /**
     * Padding handed to MapUtils.moveCameraToBounds on the first load and whenever the location
     * button changes.
     */
    private static final int CAMERA_PADDING = 150;
    private LinearLayout mapViewRoot;
    private MapView mapView;
    private MapboxMap mapboxMap;
    /**
     * Every point of the workout in order. The first and last entries place the start and end
     * markers, and the whole list sets the camera bounds.
     */
    private List<LatLng> latLngList = new ArrayList<>();
    /**
     * Locations at whole kilometers; each becomes a numbered marker on every style load.
     */
    private List<Location> kilometerLocations = new ArrayList<>();
    /**
     * Track pieces from MapUtils.splitGpsSegments, each drawn as its own line layer.
     */
    private List<GpsSegment> segments = new ArrayList<>();
    private SportBasicReport report;
    private int sportType;
    /**
     * Looked up in SportDataCache; null leads to the empty view instead of a map.
     */
    private GpsValues gpsValues;
    /**
     * Null until the first style finishes loading. drawPolyline and animateLayer dereference it,
     * so they may only run from a style callback or later.
     */
    private Style style;
    /**
     * Features for the start and end markers. Like kilometerFeatures, they are cleared and rebuilt
     * on every style load.
     */
    private List<Feature> endFeatures = new ArrayList<>();
    private List<Feature> kilometerFeatures = new ArrayList<>();

    /**
     * dataEmptyView takes the place of the map when there is no track; dataTitleView shows the
     * sport and the calorie title.
     */
    private DataEmptyView dataEmptyView;
    private DataTitleView dataTitleView;

    /**
     * 底部数据
     */
    private RecyclerView bottomRecycler;
    private RelativeLayout mapContainer;
    /**
     * All three buttons get their listeners only inside the map-ready callback. mapTypeButton
     * switches the map style, markerButton fades the kilometer markers, and locationButton
     * recenters the camera.
     */
    private ToggleImageButton mapTypeButton;
    private ToggleImageButton locationButton;
    private ToggleImageButton markerButton;
    /**
     * The adapter and detailItems share one list: setupSummary appends to detailItems and then
     * notifies the adapter.
     */
    private SportDetailAdapter detailAdapter;
    private List<DetailItem> detailItems;
    /**
     * 添加的标签图标集合
     */
    private HashMap<String, Bitmap> markerBitmaps = new HashMap<>();
    /**
     * Animators keyed by source id; onDestroyView cancels all of them.
     */
    private HashMap<String, ValueAnimator> animators = new HashMap<>();

    /**
     * Sizes the map root to the screen minus fixed margins. For example, on a 1080 x 2340 px
     * screen at density 3 the width is 1080 - 60 = 1020 px and the height is 2340 - 315 = 2025 px.
     * The cast requires the map root to sit in a FrameLayout.
     */
    private void adjustMapLayout() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.mapViewRoot.getLayoutParams();
        int statusHeight = DensityUtils.getScreenHeight(mActivity);
        int paddingTop = DensityUtils.dp2px(105f);
        int topHeight = statusHeight - paddingTop;
        int paddingSize = DensityUtils.dp2px(20f);
        layoutParams.width = DensityUtils.getScreenWidth() - paddingSize;
        layoutParams.height = topHeight;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        this.mapViewRoot.setLayoutParams(layoutParams);
    }

    /**
     * 显示无数据的提示
     */
    private void showEmptyView() {
        // INVISIBLE rather than GONE keeps the map container's space, so the rest of the layout
        // does not move when the empty view appears.
        mapContainer.setVisibility(View.INVISIBLE);
        dataEmptyView.setVisibility(View.VISIBLE);
        // The empty message depends on sportType, so readArguments must have run first.
        dataEmptyView.setPathEmptyMessage(mActivity, sportType);
    }

    /**
     * 绘制polyline
     */
    private void drawSegments() {
        // Segments are drawn in list order, and each line layer is inserted directly below
        // MARKER_LAYER. As a result, a later segment's line lies above earlier ones where they
        // cross. An empty segment list shows the empty view even though gpsValues exists.
        if (segments.size() > 0) {
            for (int i = 0; i < segments.size(); i++) {
                GpsSegment gpsSegment = segments.get(i);
                drawSegment(gpsSegment);
            }
        } else {
            showEmptyView();
        }
    }

    /**
     * 刷新页面数据
     */
    private void refreshMapState() {
        // Runs from the style callback after the marker layers exist. The empty view is hidden
        // before the lines are drawn, so it does not cover the map.
        if (gpsValues != null) {
            dataEmptyView.setVisibility(View.GONE);
            drawSegments();
        } else {
            showEmptyView();
        }
    }

    /**
     * The layer reads its icon from each feature's "name" property. When hideFolded is true the
     * layer is added fully opaque, so no fade-in is needed; otherwise it starts at 0 and
     * fadeInLayer raises it.
     */
    private SymbolLayer buildSymbolLayer(String id, String sourceId, boolean hideFolded) {
        SymbolLayer symbolLayer = new SymbolLayer(id, sourceId);
        // Allowing overlap and ignoring placement lets markers draw even when they collide with
        // each other or with map labels. The negative y offset lifts each icon above its point.
        symbolLayer.withProperties(
                PropertyFactory.iconImage(ICON_NAME_PATTERN),
                PropertyFactory.iconAllowOverlap(true),
                PropertyFactory.iconOpacity(hideFolded ? 1.0f : 0.0f),
                PropertyFactory.iconIgnorePlacement(true),
                PropertyFactory.iconOffset(new Float[]{0f, -26f})
        );
        return symbolLayer;
    }

    /**
     * Only locations with a kilometer index above zero get a marker. The index is used as the
     * label, and the label is also the bitmap key, so two locations with the same index share one
     * bitmap entry.
     */
    private void addKilometerMarkers(Context context, List<Location> kilometerLocationList) {
        if (kilometerLocationList != null && kilometerLocationList.size() != 0) {
            // One MarkerImage is reused across the loop. Its label is overwritten on each pass,
            // and a bitmap is rendered from it right away, before the next change.
            MarkerImage markerImage = MapUtils.createMarkerConfigWithStyle(50, 50, 15, 15);

            // A feature is built for every location, but only those with a positive index are
            // kept; the others are dropped.
            for (int i = 0; i < kilometerLocationList.size(); i++) {
                Location kilometer = kilometerLocationList.get(i);
                Feature feature = Feature.fromGeometry(MapUtils.toPoint(kilometer));
                int index = kilometer.kilometer;
                if (index > 0) {
                    // Rounding the int through float returns it unchanged, so index 3 gives the
                    // label and bitmap key "3".
                    markerImage.label = String.valueOf(Math.round((float) index));
                    Bitmap endMarkerBitmap = MapUtils.createLocationBitmap(context, markerImage);
                    feature.addStringProperty("name", markerImage.label);
                    markerBitmaps.put(markerImage.label, endMarkerBitmap);
                    // The kept features later form the MARKER_SOURCE collection in loadMapStyle.
                    kilometerFeatures.add(feature);
                }
            }
        }
    }

    /**
     * Start and end markers are keyed by their config label in markerBitmaps. If that label equals
     * a kilometer label, the later put replaces the earlier bitmap.
     */
    private void addEndMarker(LatLng position, MarkerImage markerImage) {
        // Point takes longitude first. Here getLongitude() is passed as the first argument and getLatitude() as the
        // second, in that order.
        Feature feature = Feature.fromGeometry(Point.fromLngLat(position.getLongitude(), position.getLatitude()));
        // The bitmap is rendered with mActivity, so the fragment must be attached whenever a style
        // loads.
        Bitmap endMarkerBitmap = MapUtils.createLocationBitmap(mActivity, markerImage);
        feature.addStringProperty("name", markerImage.label);
        markerBitmaps.put(markerImage.label, endMarkerBitmap);
        endFeatures.add(feature);
    }

    /**
     * One animator is kept per source id and reused, so a new animation on the same source
     * replaces the values of the running one instead of running beside it. Update listeners are
     * added on every call and never removed, so each reuse adds one more listener that writes the
     * same value.
     */
    private void animateLayer(final SymbolLayer layer, final String sourceId, long duration, boolean bypassLoose,
                              Object... animValues) {
        ValueAnimator valueAnimator = animators.get(sourceId);
        if (valueAnimator == null) {
            valueAnimator = new ValueAnimator();
        }
        // The values arrive as boxed Floats, so the animator interpolates them as floats and the
        // listener's cast to Float holds. Integer values would make that cast fail.
        valueAnimator.setObjectValues(animValues);
        valueAnimator.setDuration(duration);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        // With bypassLoose false, the layer is animated only when its source already exists in the
        // current style. The animator still starts and is stored either way.
        GeoJsonSource source = (GeoJsonSource) style.getSource(sourceId);
        //检测资源是否已经加载过
        if (bypassLoose || source != null) {
            valueAnimator.addUpdateListener(animator -> {
                Float value = (Float) animator.getAnimatedValue();
                layer.setProperties(PropertyFactory.iconOpacity(value));
            });
        }
        // The animator is stored before it starts, so onDestroyView can cancel it even when the
        // view is torn down mid-animation.
        animators.put(sourceId, valueAnimator);
        valueAnimator.start();
    }

    /**
     * Style loads pass bypassLoose true because the sources were added just before. The marker
     * button passes false.
     */
    private void fadeInLayer(SymbolLayer layer, String sourceId, boolean bypassLoose) {
        // The 1.1 step overshoots full opacity briefly before it settles at 1.0 over 1500 ms.
        animateLayer(layer, sourceId, 1500, bypassLoose, 0f, 1.1f, 1.0f);
    }

    /**
     * Each segment gets its own source and layer id from its index, for example index 3 gives
     * "line-layer-3" and "line-source-3". Two segments with the same index would collide on the
     * same ids.
     */
    private void drawSegment(final GpsSegment segment) {
        // A status of 1 marks a paused segment, which is drawn dashed in a translucent color.
        drawPolyline(GpsSegment.toPointList(segment.points), segment.type == 1,
                buildLayerId(LINE_LAYER, segment.flag), buildLayerId(LINE_SOURCE, segment.flag));
    }

    private void loadMapStyle(String styleId, boolean isHybrid) {
        // A new pair of layers is built on every call, to go into the fresh style the callback
        // receives. isHybrid decides whether they start opaque.
        final SymbolLayer markerLayer = buildSymbolLayer(MARKER_LAYER, MARKER_SOURCE, isHybrid);
        final SymbolLayer endMarkerLayer = buildSymbolLayer(END_LAYER, END_SOURCE, isHybrid);
        // Each style load rebuilds every marker from scratch: the old features and bitmaps are
        // cleared first, so switching styles several times never stacks duplicate markers or
        // images.
        mapboxMap.setStyle(new Style.Builder().fromUri(styleId), loadedStyle -> {
            // The field is replaced here, so later line drawing and animations target the newly
            // loaded style.
            style = loadedStyle;
            if (!endFeatures.isEmpty()) {
                endFeatures.clear();
            }
            if (!kilometerFeatures.isEmpty()) {
                kilometerFeatures.clear();
            }
            if (!markerBitmaps.isEmpty()) {
                markerBitmaps.clear();
            }
            if (kilometerLocations.size() > 0) {
                addKilometerMarkers(mActivity, kilometerLocations);
            }
            if (latLngList.size() > 0) {
                // Start and end come from the whole track, not from each segment. A track split
                // into several segments therefore still gets one start and one end marker.
                LatLng firstLatLng = latLngList.get(0);
                LatLng lastLatLng = latLngList.get(latLngList.size() - 1);
                addEndMarker(firstLatLng, MapUtils.createDefaultBeginMarkerConfig());
                addEndMarker(lastLatLng, MapUtils.createDefaultEndMarkerConfig());
            }
            loadedStyle.addSource(new GeoJsonSource(MARKER_SOURCE, FeatureCollection.fromFeatures(kilometerFeatures)));
            loadedStyle.addSource(new GeoJsonSource(END_SOURCE, FeatureCollection.fromFeatures(endFeatures)));
            // Bitmaps must be registered before the symbol layers are added, because the layers
            // resolve their icon through the "{name}" property, which matches the keys of
            // markerBitmaps.
            loadedStyle.addImages(markerBitmaps);
            // The kilometer layer is added before the end layer, so start and end markers draw
            // above kilometer markers where they overlap.
            loadedStyle.addLayer(markerLayer);
            loadedStyle.addLayer(endMarkerLayer);
            // Only the first load, which passes isHybrid false, fades the markers in.
            if (!isHybrid) {
                fadeInLayer(markerLayer, MARKER_SOURCE, true);
                fadeInLayer(endMarkerLayer, END_SOURCE, true);
            }
            // Polylines are drawn only after the marker layer exists, since every line layer is
            // inserted below MARKER_LAYER; before the style is loaded, style is null and
            // drawPolyline cannot run.
            refreshMapState();
        });
    }

    /**
     * A line source or layer with an id already present in the style would collide. This is why
     * every style load starts from a freshly loaded style before lines are redrawn.
     */
    private void drawPolyline(List<Point> geometries, boolean paused, String lineLayerId, String lineSourceId) {
        // The source holds a single LineString feature with all points of the segment.
        style.addSource(new GeoJsonSource(lineSourceId, FeatureCollection.fromFeatures(new Feature[]{Feature.fromGeometry(LineString.fromLngLats(geometries))})));
        if (paused) {
            final int color = ColorUtil.getColor(R.color.black_20_transparent);
            // Dashes of almost zero length with round caps come out as round dots, with gaps of
            // two line widths between them.
            style.addLayerBelow(new LineLayer(lineLayerId, lineSourceId)
                    .withProperties(
                            PropertyFactory.lineDasharray(new Float[]{0.01f, 2f}),
                            PropertyFactory.lineCap("round"),
                            PropertyFactory.lineJoin("round"),
                            PropertyFactory.lineWidth(LINE_WIDTH),
                            PropertyFactory.lineColor(color)
                    ), MARKER_LAYER);
        } else {
            final int color = ColorUtil.getColor(R.color.sport_path_bg_color);
            // Moving segments use the solid sport path color with the same width, cap and join.
            style.addLayerBelow(new LineLayer(lineLayerId, lineSourceId)
                    .withProperties(
                            PropertyFactory.lineCap("round"),
                            PropertyFactory.lineJoin("round"),
                            PropertyFactory.lineWidth(LINE_WIDTH),
                            PropertyFactory.lineColor(color)
                    ), MARKER_LAYER);
        }
    }

    /**
     * For example, ("line-layer", 0) gives "line-layer-0".
     */
    private static String buildLayerId(String type, int segmentIndex) {
        return type + ID_SEPARATOR + segmentIndex;
    }

    /**
     * sport_type defaults to 22 when missing. The GPS data is not passed in the bundle; it is
     * looked up in SportDataCache by the time_stamp value, which defaults to 0 if absent.
     */
    private void readArguments(Bundle arguments) {
        // Without arguments every field keeps its initial value, so report and gpsValues stay
        // null.
        if (arguments != null) {
            sportType = arguments.getInt("sport_type", SportTypeUtils.TYPE_RUN_OUTDOOR);
            report = (SportBasicReport) arguments.getSerializable("sport_report");
            long date = arguments.getLong("time_stamp");
            gpsValues = SportDataCache.getInstance().getGpsValues(date);
        }

    }

    /**
     * 设置汇总数据
     */
    private void setupSummary() {
        // The grid gets at most three items in this order: distance, duration, then average pace
        // or speed. Three items fill one row of the three-column layout.
        List<DetailItem> items = new ArrayList<>();
        Integer distance = report.distance;
        if (distance != null) {
            // Above 1000 m the kilometer plural is forced with quantity 2. Otherwise the meter
            // plural follows the actual distance.
            String unit = distance > 1000 ? getResources().getQuantityString(R.plurals.common_unit_kilometer, 2) :
                    getResources().getQuantityString(R.plurals.common_unit_meter, report.distance);
            String title = String.format(getString(R.string.sport_unit_distance, unit), unit);
            DetailItem detailItem = new DetailItem(title, FitnessUtils.formatDistance(mActivity, report.distance));
            items.add(detailItem);
        }
        // Duration is always shown, even when distance is missing.
        DetailItem itemDuration = new DetailItem(getString(R.string.time_duration),
                PaceFormatter.formatHms(report.duration));
        items.add(itemDuration);
        Integer totalKilo = report.distance;
        // totalKilo reads the same distance field, so pace or speed appears exactly when distance
        // does.
        if (totalKilo != null) {
            // Outdoor cycling shows average speed as a decimal. Every other sport shows average
            // pace formatted as hours, minutes and seconds.
            DetailItem avgPaceItem = sportType == SportTypeUtils.TYPE_CYCLING_OUTDOOR ? new DetailItem(getString(R.string.sport_summary_avg_speed),
                    DecimalFormatUtils.formatDecimal(report.getAvgSpeed()))
                    : new DetailItem(getString(R.string.sport_summary_avg_pace),
                    PaceFormatter.formatHms(report.getAvgPace()));
            items.add(avgPaceItem);

        }
        // detailItems must already exist; setupRecycler creates it before it calls this method.
        detailItems.addAll(items);
        detailAdapter.notifyDataSetChanged();
    }

    /**
     * 加载跑步轨迹数据
     */
    private void loadTrackData() {
        // Each list is cleared before it is refilled, so a second call replaces the track instead
        // of appending another copy.
        if (gpsValues != null) {
            if (latLngList.size() > 0) {
                latLngList.clear();
            }
            latLngList.addAll(MapUtils.toLatLngList(gpsValues.locationList));
            if (segments.size() > 0) {
                segments.clear();
            }
            segments.addAll(MapUtils.splitGpsSegments(gpsValues));
            if (kilometerLocations.size() > 0) {
                kilometerLocations.clear();
            }
            kilometerLocations.addAll(gpsValues.integerKilometerList);
        }

    }

    /**
     * report must be non-null. With no calorie value the title is passed as null.
     */
    private void updateTitle() {
        // The calorie count both picks the plural form and fills its placeholder. For 250, the
        // form for 250 is chosen and "250" is inserted before the result goes into the title text.
        String quantityString = report.calories != null ? getResources()
                .getQuantityString(R.plurals.common_unit_calorie_desc, report.calories, report.calories) : "";

        String title = report.calories != null ? getString(R.string.sport_path_title_content,
                quantityString) : null;

        dataTitleView.setTypeTitleDesc(mActivity, sportType, title);
    }


    /**
     * Everything that touches mapboxMap is set up inside the ready callback, because mapboxMap is
     * only assigned there. The button listeners are attached at that point too, so taps made
     * before the map is ready do nothing.
     */
    private void setupMap() {
        mapView.getMapAsync((OnMapReadyCallback) map -> {
            mapboxMap = map;
            UiSettings uiSettings = map.getUiSettings();
            uiSettings.setLogoEnabled(false);
            uiSettings.setAttributionEnabled(false);
            //卫星图层
            mapTypeButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // Checked loads the satellite style; unchecked returns to the same style used on
                // the first load.
                String styleId = isChecked
                        ? "mapbox://styles/mapbox/satellite-v9" : "mapbox://styles/sample-account/sample-style-id";
                // Both satellite and normal styles are loaded with isHybrid true, so after any
                // toggle the markers appear at once without fading in.
                loadMapStyle(styleId, true);
            });
            markerButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
                FitnessLogger.logInfo(TAG, "isChecked:" + isChecked);
                if (gpsValues != null) {
                    // The style callback is used so that the marker layer is looked up only after
                    // the current style has finished loading.
                    map.getStyle((Style.OnStyleLoaded) loadedStyle -> {
                        // The map language is applied again on every marker toggle, before the
                        // layer lookup.
                        MapUtils.setLocalLanguage(map, mapView, loadedStyle);
                        SymbolLayer markerLayer = (SymbolLayer) loadedStyle.getLayer(MARKER_LAYER);
                        if (markerLayer != null) {
                            if (isChecked) {
                                fadeInLayer(markerLayer, MARKER_SOURCE, false);
                            } else {
                                // Hiding fades from fully opaque to 0 over 500 ms. With
                                // bypassLoose false, the fade applies only if MARKER_SOURCE exists
                                // in the current style.
                                animateLayer(markerLayer, MARKER_SOURCE, 500, false, 1f, 0f);
                            }
                        }
                    });
                }

            });

            // Any change of the location button, on or off, moves the camera back to the whole
            // track; isChecked is ignored.
            locationButton.setOnCheckedChangeListener((buttonView, isChecked) -> MapUtils.moveCameraToBounds(map, latLngList, CAMERA_PADDING * 1));
            // The first style load and camera move happen only once the fragment is prepared and a
            // report exists; otherwise the map stays without a style.
            if (report != null && isPrepared) {
                // The camera is fitted to the track before the style is requested, so the first
                // style appears already framed.
                MapUtils.moveCameraToBounds(map, latLngList, CAMERA_PADDING * 1);
                loadMapStyle("mapbox://styles/sample-account/sample-style-id", false);
            }
        });
    }

    /**
     * 底部添加数据
     */
    private void setupRecycler() {
        // The list is created here and handed to the adapter that displays it; setupSummary fills
        // it right away.
        detailItems = new ArrayList<>();
        final GridLayoutManager layoutManager = new GridLayoutManager(mActivity,
                3);
        bottomRecycler.setLayoutManager(layoutManager);
        GridItemDecoration itemDecoration = new GridItemDecoration();
        bottomRecycler.addItemDecoration(itemDecoration);
        detailAdapter = new SportDetailAdapter(mActivity, detailItems);
        bottomRecycler.setAdapter(detailAdapter);
        setupSummary();
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_sport_mapbox_path;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Mapbox must be initialized with the access token before the layout holding the MapView
        // is inflated.
        Mapbox.getInstance(mActivity, getString(R.string.mapbox_key));
        // The view is inflated here with the same layout that setLayoutResourceId returns.
        View view = inflater.inflate(R.layout.fragment_sport_mapbox_path, container, false);
        // Arguments are read before the views are set up, because updateTitle, setupRecycler and
        // the empty-data check all depend on report, sportType and gpsValues.
        readArguments(getArguments());
        mapViewRoot = view.findViewById(R.id.mapViewRoot);
        //调整mapviewLayout
        adjustMapLayout();
        mapView = view.findViewById(R.id.map);
        dataEmptyView = view.findViewById(R.id.dataEmptyView);
        bottomRecycler = view.findViewById(R.id.recycler_bottom);
        dataTitleView = view.findViewById(R.id.dataTitleView);
        mapContainer = view.findViewById(R.id.rl_mapView);
        // The MapView lifecycle is forwarded by hand: create here, then start, resume, pause, stop,
        // save state and destroy in the matching fragment callbacks.
        mapView.onCreate(savedInstanceState);
        mapTypeButton = view.findViewById(R.id.img_map_type);
        locationButton = view.findViewById(R.id.img_location);
        markerButton = view.findViewById(R.id.img_marker);
        updateTitle();
        setupRecycler();
        // A missing or empty location list skips map setup entirely. Then mapboxMap and style stay
        // null, and the empty view is shown.
        if (gpsValues != null && gpsValues.locationList != null && gpsValues.locationList.size() > 0) {
            // The track lists are filled before setupMap, because the ready callback uses
            // latLngList for the first camera move.
            loadTrackData();
            setupMap();
        } else {
            showEmptyView();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils2.logInfo("RunPath", " onDestroyView");
        // Running animators are cancelled before the map is destroyed, so no update callback
        // touches a layer of a destroyed map.
        for (Map.Entry<String, ValueAnimator> entry : this.animators.entrySet()) {
            ValueAnimator animator = entry.getValue();
            if (animator != null) {
                // Cancelling stops further opacity updates; the animators stay in the map.
                animator.cancel();
            }
        }
        // The MapView is destroyed last, after every animator that writes to its layers has been
        // cancelled.
        mapView.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        mapView.onStop();
    }

    @Override
    public void onSaveInstanceState(@NotNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The saved map state goes into the same bundle that onCreateView later passes to
        // mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Only the first segment is exported (as the AMap page's exportFirstSegment does), off the main
     * thread on the application executor. Nothing happens when there are no segments.
     */
    public void uploadFirstSegment() {
        if (segments.size() > 0) {
            // The segment is taken from the list before the task is posted, so clearing segments
            // later does not change what gets exported.
            GpsSegment gpsSegment = segments.get(0);
            WearableApplication.getInstance().getExecutor().execute(() -> {
                GpsSegmentExporter.export(gpsSegment);
            });
        }
    }
}
