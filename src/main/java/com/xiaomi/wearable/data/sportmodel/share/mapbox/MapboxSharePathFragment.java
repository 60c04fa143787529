/*
 * Shows a workout route on a Mapbox map as a share card and turns the card into an image that is
 * saved to the album or handed to WxShareHelper. onCreateView reads the arguments, including GPS
 * data pulled from SportDataCache by timestamp, and binds the header and detail grid.
 * onActivityCreated then splits the GPS data into segments and waits for the map and its style.
 * When the style loads, it adds start and end markers and draws each segment as a line layer under
 * the marker layer. Sharing and saving both refit the camera and go through shareImage, which
 * composites a map snapshot with captured views. Each fragment lifecycle call is forwarded to the
 * MapView.
 */
package com.xiaomi.wearable.data.sportmodel.share.mapbox;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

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
import com.mapbox.mapboxsdk.style.layers.PropertyValue;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.wearable.common.db.table.ArticleRecord;
import com.xiaomi.wearable.common.util.ColorUtil;
import com.xiaomi.wearable.common.widget.TitleBar;
import com.xiaomi.wearable.data.sportmodel.SportDataCache;
import com.xiaomi.wearable.data.sportmodel.map.MapUtils;
import com.xiaomi.wearable.data.sportmodel.share.ShareBaseFragment;
import com.xiaomi.wearable.data.sportmodel.share.view.DataShareProfileView;
import com.xiaomi.wearable.data.sportmodel.swim.detail.adapter.DetailAdapter;
import com.xiaomi.wearable.data.sportmodel.swim.detail.adapter.DetailItem;
import com.xiaomi.wearable.data.bean.SportTypeUtils;
import com.xiaomi.wearable.data.util.FitnessUtils;
import com.xiaomi.wearable.fitness.getter.sport.report.SportBasicReport;
import com.xiaomi.wearable.fitness.parser.sport.gps.data.GpsSegment;
import com.xiaomi.wearable.fitness.parser.sport.gps.data.GpsValues;
import com.xiaomi.wearable.wxapi.WxShareHelper;
import com.xiaomi.wearable2.R;
import chart.marker.MarkerImage;
import app.prefs.UserInfoManager;
import lib.core.module.common.share.BitmapSaver;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Uses the inherited mActivity and isPrepared fields, and sets the inherited anchorView.
 */
public class MapboxSharePathFragment extends ShareBaseFragment {
    public static final String TAG = "SharePathCardFragment";

    private static final float LINE_WIDTH = 5f;
    /**
     * Padding passed to MapUtils.moveCameraToBounds every time the camera is fitted to the whole
     * route.
     */
    private static final int FIT_PADDING = 250;


    /**
     * The line IDs are only prefixes, because indexedId appends each segment's flag so that every
     * segment gets its own source and layer.
     */
    private static final String LINE_SOURCE_ID = "line-source";
    private static final String LINE_LAYER_ID = "line-layer";
    private static final String MARKER_SOURCE_ID = "marker-source";
    /**
     * Besides naming the symbol layer, this ID is the anchor that every segment line layer is
     * inserted below.
     */
    private static final String MARKER_LAYER_ID = "marker-layer";

    private static final String TITLE_KEY = "title";
    private static final String SEPARATOR = "-";
    /**
     * The braces make iconImage read each feature's "title" property, which matches the key under
     * which addMarker stores that feature's bitmap.
     */
    private static final String TITLE_TEMPLATE = "{title}";

    //页面已经读取出来的参数
    private int sportType;
    /**
     * When this stays null, onActivityCreated skips all map setup, and bindHeader cannot run.
     */
    private SportBasicReport sportReport;
    private GpsValues gpsValues;

    //轨迹相关
    private List<LatLng> routePoints = new ArrayList<>();
    private List<GpsSegment> gpsSegments = new ArrayList<>();

    //地图中 Marker
    private List<Feature> markerFeatures = new ArrayList<>();
    /**
     * Keyed by marker label, so two markers with the same label share the bitmap that was put
     * last.
     */
    private HashMap<String, Bitmap> markerBitmaps = new HashMap<>();

    private ArticleRecord userProfile = null;

    private List<DetailItem> details;
    /**
     * Set before a capture starts and cleared in the snapshot callback, so repeated taps do not
     * start overlapping captures.
     */
    private boolean shareInProgress;
    private ValueAnimator animator;

    private MapboxMap mapboxMap;
    private Style style;

    //views
    private FrameLayout mapContainer;
    private MapView mapView;
    private View routeContainer;
    private TitleBar titleBar;
    private DataShareProfileView profileView;

    private DetailAdapter detailAdapter;

    /**
     * Fits the camera to all route points and then adds the segment layers; no animator is started
     * here.
     */
    private void fitAndAnimateRoute() {
        MapUtils.moveCameraToBounds(mapboxMap, routePoints, FIT_PADDING);
        drawSegments();
    }

    private void updateDateText() {
        String date = PaceFormatter.formatTimestamp(sportReport.timeStamp, "yyyy/MM/dd  HH:mm");
        profileView.bindProfile(userProfile, date);
    }

    /**
     * Builds a point feature tagged with the marker's label and registers its bitmap under that
     * label. It must run before the marker GeoJsonSource is built, because that source copies
     * markerFeatures only once.
     */
    private void addMarker(LatLng point, MarkerImage markerImage) {
        // Point.fromLngLat takes longitude first, so getLongitude() is passed before getLatitude() here.
        Feature symbolFeature = Feature.fromGeometry(Point.fromLngLat(point.getLongitude(), point.getLatitude()));
        String TITLE_VALUE = markerImage.label;
        Bitmap markerBitmap = MapUtils.createMarkerBitmap(mActivity, markerImage);
        symbolFeature.addStringProperty(TITLE_KEY, TITLE_VALUE);
        markerBitmaps.put(TITLE_VALUE, markerBitmap);
        markerFeatures.add(symbolFeature);
    }

    /**
     * Fades the marker layer's icon opacity through 0.2, 1.1 and 1 over one second. The animator
     * is kept in a field so that onDestroyView can cancel it.
     */
    private void animateMarker(final SymbolLayer markerLayer) {
        /*  属性动画用于地图标记的动画*/
        animator = new ValueAnimator();
        animator.setObjectValues(0.2f, 1.1f, 1f);
        animator.setDuration(1000L);
        animator.addUpdateListener(animatorUpdateListener -> {
            float animatedValue = (float) animatorUpdateListener.getAnimatedValue();
            markerLayer.setProperties(new PropertyValue[]{PropertyFactory.iconOpacity(animatedValue)});
        });
        animator.start();
    }

    /**
     * A segment whose type is 1 is drawn as a stopped stretch. Its flag must differ from every
     * other segment's, since both style IDs are built from it.
     */
    private void drawSegment(GpsSegment segment) {
        List<Point> pointList = GpsSegment.toPointList(segment.points);
        boolean isStopped = segment.type == 1;
        String lineLayerId =  indexedId(LINE_LAYER_ID, segment.flag);
        String lineSourceId =  indexedId(LINE_SOURCE_ID, segment.flag);
        drawLine(pointList, isStopped, lineLayerId, lineSourceId);
    }

    /**
     * Adds one GeoJsonSource holding a single LineString, plus a matching line layer. This assumes
     * the marker layer is already in the style, because addLayerBelow anchors on it.
     */
    private void drawLine(List<Point> pointList, boolean isStopped, String lineLayerId,  String lineSourceId) {
        style.addSource(new GeoJsonSource(lineSourceId,
                FeatureCollection.fromFeatures(new Feature[]{Feature.fromGeometry(LineString.fromLngLats(pointList))})));
        LineLayer layer;
        if (isStopped) {
            int color = ColorUtil.getColor(R.color.black_20_transparent);
            // A dash length of 0.01 with round caps renders as dots. Mapbox measures dash arrays
            // in line widths, so the gap of 2 is 2 × 5 = 10 pixels.
            layer = new LineLayer(lineLayerId, lineSourceId).withProperties(
                    PropertyFactory.lineDasharray(new Float[]{0.01f, 2f}),
                    PropertyFactory.lineCap("round"),
                    PropertyFactory.lineJoin("round"),
                    PropertyFactory.lineWidth(LINE_WIDTH),
                    PropertyFactory.lineColor(color)
            );
        } else {
            int color = ColorUtil.getColor(R.color.sport_path_green_bg_color);
            layer = new LineLayer(lineLayerId, lineSourceId).withProperties(
                    PropertyFactory.lineCap("round"),
                    PropertyFactory.lineJoin("round"),
                    PropertyFactory.lineWidth(LINE_WIDTH),
                    PropertyFactory.lineColor(color)
            );
        }

        // Each new layer goes directly below the markers, so segments drawn later sit above
        // earlier ones and the markers stay on top.
        style.addLayerBelow(layer, MARKER_LAYER_ID);
    }


    /**
     * Example: indexedId("line-layer", 3) returns "line-layer-3".
     */
    private static String indexedId(String sourceId, int index) {
        return sourceId + SEPARATOR + index;
    }

    /**
     * A null bundle leaves every field unchanged. The GPS data is not carried in the bundle but
     * looked up in the in-memory cache by "time_stamp". If that lookup finds nothing, gpsValues is
     * null and no route is prepared.
     */
    private void readArguments(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // Falls back to 22 when "sport_type" is absent.
        sportType = bundle.getInt("sport_type", 22);
        sportReport =
                (SportBasicReport) bundle.getSerializable("sport_report");
        long timeStamp = bundle.getLong("time_stamp");
        gpsValues = SportDataCache.getInstance().getGpsValues(timeStamp);
    }

    /**
     * Dereferences sportReport directly, so the arguments must contain "sport_report". The
     * distance text is left untouched when the report has no distance.
     */
    private void bindHeader(View root) {
        TextView txtDistance = root.findViewById(R.id.txtDistance);
        TextView textSportName = root.findViewById(R.id.txtSportName);
        Integer distance = sportReport.distance;
        if (distance != null) {
            String strDis = FitnessUtils.formatDistanceWithUnit(mActivity, distance, 1);
            txtDistance.setText(strDis);
        }
        String sportName = SportTypeUtils.getLocalizedTypeName(sportType);
        textSportName.setText(sportName);
    }


    /**
     * The adapter keeps a reference to the same details list, so filling that list and then
     * notifying the adapter updates the three-column grid.
     */
    private void setupDetailList(View root) {
        RecyclerView recyclerDetail = root.findViewById(R.id.recycler_detail);
        details = new ArrayList<>();
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 3);
        recyclerDetail.setLayoutManager(layoutManager);
        detailAdapter = new DetailAdapter(mActivity, details, R.layout.layout_share_item_detail, 3);
        recyclerDetail.setAdapter(detailAdapter);
        updateShareVisibility();
    }


    /**
     * Waits until the style is loaded and then takes a map snapshot. The map container's view
     * capture is drawn first, the snapshot is drawn over it at the origin, and the route
     * container's capture goes on top. The result is sized to the map container.
     */
    private void shareImage(final int target) {
        mapboxMap.getStyle((Style.OnStyleLoaded) style -> mapboxMap.snapshot((MapboxMap.SnapshotReadyCallback) bitmap -> {
            if (bitmap == null)
                return;
            Bitmap mapBitmap = BitmapSaver.captureView(mapContainer);
            Bitmap route = BitmapSaver.captureView(routeContainer);
            Bitmap finish = Bitmap.createBitmap(mapContainer.getWidth(),
                    mapContainer.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas   = new Canvas(finish);
            canvas.drawBitmap(mapBitmap, 0, 0, null);
            canvas.drawBitmap(bitmap, 0, 0, null);
            canvas.drawBitmap(route, 0, 0, null);
            canvas.save();
            canvas.restore();
            // A target of -1 comes from onSaveImage and saves the image locally; any other value
            // is passed through to WxShareHelper.
            if (target == -1) {
                BitmapSaver.saveToAlbum(mActivity, finish);
            } else {
                WxShareHelper.getInstance().shareBitmap(finish,
                        mActivity.getString(com.hm.opuslib.R.string.app_name),
                        getString(R.string.share_sport_desc), target);
            }
            shareInProgress = false;
        }));
    }

    private void updateShareVisibility() {
        // Fills details with rows chosen by the detail type for this sport, then tells the grid to
        // redraw.
        BitmapSaver.fillDetails(details, mActivity, sportReport, BitmapSaver.getDetailType(sportType));
        detailAdapter.notifyDataSetChanged();
    }

    /**
     * Clears both lists before refilling them, so calling this again does not duplicate points or
     * segments. If gpsValues is null, the lists keep their previous contents.
     */
    private void prepareRoute() {
        GpsValues gpsValues = this.gpsValues;
        if (gpsValues != null) {
            if (routePoints.size() > 0) {
                routePoints.clear();
            }
            routePoints.addAll(MapUtils.toLatLngList(gpsValues.locationList));
            if (gpsSegments.size() > 0) {
                gpsSegments.clear();
            }
            List<GpsSegment> list = MapUtils.splitGpsSegments(gpsValues);
            gpsSegments.addAll(list);
        }
    }

    private void startRouteAnimation() {
        if (this.gpsValues != null) {
            fitAndAnimateRoute();
        }
    }

    private void drawSegments() {
        if (gpsSegments.size() > 0) {
            for (int idx = 0; idx < gpsSegments.size(); idx++) {
                GpsSegment segment = gpsSegments.get(idx);
                drawSegment(segment);
            }
        }
    }

    @Override
    protected View getTitleBar() {
        return titleBar;
    }

    @Override
    protected void initView(View mainView) {

    }

    /**
     * The camera is refitted on every call, even while a capture is running; only the capture
     * itself is guarded by shareInProgress.
     */
    @Override
    protected void onShareTarget(int target) {
        MapUtils.moveCameraToBounds(mapboxMap, routePoints, FIT_PADDING);
        if (!shareInProgress) {
            shareInProgress = true;
            shareImage(target);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        userProfile = UserInfoManager.getInstance().getCachedUserInfo();
        shareInProgress = false;
        if (sportReport != null && isPrepared) {
            prepareRoute();
            mapView.getMapAsync((OnMapReadyCallback) mapboxMap -> {
                MapboxSharePathFragment.this.mapboxMap = mapboxMap;

                UiSettings uiSettings = mapboxMap.getUiSettings();
                uiSettings.setAllGesturesEnabled(false);
                uiSettings.setLogoEnabled(false);
                uiSettings.setAttributionEnabled(false);

                // Allowing overlap and ignoring placement keeps both the start and end icons
                // visible when a route ends near where it began.
                SymbolLayer markerLayer = new SymbolLayer(MARKER_LAYER_ID, MARKER_SOURCE_ID).withProperties(
                        PropertyFactory.iconImage(TITLE_TEMPLATE),
                        PropertyFactory.iconAllowOverlap(true),
                        PropertyFactory.iconIgnorePlacement(true),
                        PropertyFactory.iconOffset(new Float[]{0f, 0f})
                );

                if (sportReport != null && isPrepared) {
                    mapboxMap.setStyle(new Style.Builder().fromUri("mapbox://styles/sample-account/sample-style"), style -> {
                        MapUtils.setLocalLanguage(mapboxMap, mapView, style);
                        MapboxSharePathFragment.this.style = style;

                        // Old markers are cleared first, so a repeated style load does not add
                        // duplicate features or images.
                        if (!markerFeatures.isEmpty()) {
                            markerFeatures.clear();
                        }
                        if (!markerBitmaps.isEmpty()) {
                            markerBitmaps.clear();
                        }

                        // With a single point, both markers land on the same spot.
                        if (routePoints.size() > 0) {
                            LatLng startLoc = routePoints.get(0);
                            LatLng endLoc = routePoints.get(routePoints.size() - 1);
                            addMarker(startLoc, MarkerImage.createBegin(15, 15, 4));
                            addMarker(endLoc, MarkerImage.createEnd(15, 15, 4));
                        }

                        GeoJsonSource source = new GeoJsonSource(MARKER_SOURCE_ID, FeatureCollection.fromFeatures(markerFeatures));//每个点位信息
                        style.addSource(source);
                        style.addImages(markerBitmaps);
                        // The marker layer must be in place before startRouteAnimation, because
                        // every segment layer is added below it.
                        style.addLayer(markerLayer);
                        startRouteAnimation();
                    });
                }
            });
            updateDateText();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Mapbox must be initialised with the access token before the layout containing the
        // MapView is inflated.
        Mapbox.getInstance(mActivity, getString(R.string.mapbox_key));
        View rootView = inflater.inflate(R.layout.fragment_share_path_card_mapbox, container, false);
        // Must run before bindHeader and setupDetailList, which read sportReport and sportType.
        readArguments(getArguments());
        anchorView = rootView.findViewById(R.id.rootView);
        mapContainer = rootView.findViewById(R.id.mapViewRoot);
        profileView = rootView.findViewById(R.id.profile);
        titleBar = rootView.findViewById(R.id.title_bar);
        titleBar.setRightIconResource(R.drawable.ic_share_black_24dp);
        routeContainer = rootView.findViewById(R.id.rl_container);
        mapView = rootView.findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        bindHeader(rootView);
        setupDetailList(rootView);
        return rootView;
    }

    /**
     * Cancelling the animator stops its listener from updating the marker layer after the map is
     * destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (animator != null) {
            animator.cancel();
        }
        mapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    /**
     * Only refreshes the fields; the map, header and detail grid are not rebuilt here.
     */
    @Override
    public void onNewIntent(Bundle bundle) {
        super.onNewIntent(bundle);
        if (bundle != null) {
            readArguments(bundle);
        }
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
    protected void onRightImageClick() {
        showSharePopup();
    }

    @Override
    public void onSaveInstanceState(@NotNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_share_path_card_mapbox;
    }

    /**
     * Works the same way as onShareTarget but saves the image locally through target -1.
     */
    @Override
    protected void onSaveImage() {
        MapUtils.moveCameraToBounds(mapboxMap, routePoints, FIT_PADDING);
        if (!shareInProgress) {
            shareInProgress = true;
            shareImage(-1);
        }
    }

}
