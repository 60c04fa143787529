/*
 * Shows a finished workout's GPS track on an AMap map view, with a title and a three-column
 * summary grid. onCreateView reads the arguments, takes the cached GPS values for the given
 * timestamp, wires the map toggles, creates the map and fills the summary. onActivityCreated then
 * calls refreshView, which either refills the shared point, color, segment and marker lists and
 * draws them, or shows the empty view. The fragment's lifecycle calls are passed on to the map
 * view, and aMap is dropped when the view is destroyed so initMap sets the map up again for a new
 * view.
 */
package com.xiaomi.wearable.data.sportmodel.fragment;

import com.xiaomi.viewlib.chart.util.DecimalFormatUtils;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.PolylineOptions;
import com.xiaomi.common.util.DensityUtils;
import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.common.util.ColorUtil;
import com.xiaomi.wearable.common.util.FileUtil;
import com.xiaomi.wearable.common.util.LogUtils2;
import com.xiaomi.wearable.data.bean.SportTypeUtils;
import com.xiaomi.wearable.data.sportmodel.SportBaseFragment;
import com.xiaomi.wearable.data.sportmodel.SportDataCache;
import com.xiaomi.wearable.data.sportmodel.fragment.decoration.GridItemDecoration;
import com.xiaomi.wearable.data.sportmodel.map.SportMapMarkers;
import com.xiaomi.wearable.data.sportmodel.swim.detail.adapter.DetailItem;
import com.xiaomi.wearable.data.sportmodel.swim.detail.adapter.SportDetailAdapter;
import com.xiaomi.wearable.data.view.DataEmptyView;
import com.xiaomi.wearable.data.view.DataTitleView;
import com.xiaomi.wearable.data.view.ToggleImageButton;
import com.xiaomi.wearable.fitness.getter.sport.report.SportBasicReport;
import com.xiaomi.wearable.fitness.parser.sport.gps.data.GpsSegment;
import com.xiaomi.wearable.fitness.parser.sport.gps.data.GpsValues;
import com.xiaomi.wearable.fitness.utils.FitnessLogger;
import com.xiaomi.wearable2.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 轨迹指标-地图
 */

public class SportPathFragment extends SportBaseFragment {
    public static final String TAG = "SportPathFragment";
    /**
     * Padding passed to moveCameraToBounds whenever the camera is fitted to the whole path.
     */
    public static final int FIT_PADDING = 200;
    /**
     * Track line width in dp; drawPolyline converts it to pixels.
     */
    public static final int PATH_WIDTH = 5;
    private int sportType;
    private SportBasicReport report;
    private GpsValues gpsValues;
    private List<DetailItem> summaryItems;
    private SportDetailAdapter adapter;

    LinearLayout mapRootLayout;
    TextureMapView mapView;

    DataTitleView titleView;
    DataEmptyView emptyView;

    RecyclerView bottomRecycler;

    RelativeLayout mapContainer;

    private AMap aMap;
    /**
     * Path state that loadPathData clears and refills in place; pathPoints is also read by the
     * location toggle and the start and end markers.
     */
    private List<LatLng> pathPoints = new ArrayList<>();
    private List<Integer> colorValues = new ArrayList<>();
    private List<GpsSegment> gpsSegments = new ArrayList<>();
    /**
     * Kilometer markers returned by SportMapMarkers; setMarkersVisible shows or hides them.
     */
    private List<Marker> markers = new ArrayList<>();

    public SportPathFragment() {
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_sport_path;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sport_path, container, false);
        // Arguments must be read first, because the title block below dereferences report and
        // refreshView later reads gpsValues.
        readArguments(getArguments());
        mapRootLayout = view.findViewById(R.id.mapViewRoot);

        // The parent must give mapRootLayout FrameLayout layout params, because adjustMapLayout
        // casts them.
        adjustMapLayout();

        mapView = view.findViewById(R.id.map);
        emptyView = view.findViewById(R.id.dataEmptyView);
        bottomRecycler = view.findViewById(R.id.recycler_bottom);
        titleView = view.findViewById(R.id.dataTitleView);
        mapContainer = view.findViewById(R.id.rl_mapView);
        // Passes the creation state to the map view before initMap asks it for the map.
        mapView.onCreate(savedInstanceState);

        ToggleImageButton mapTypeToggle = view.findViewById(R.id.img_map_type);
        ToggleImageButton locationToggle = view.findViewById(R.id.img_location);
        ToggleImageButton markerToggle = view.findViewById(R.id.img_marker);

        // Unchecking switches back to the normal map type with the custom style.
        mapTypeToggle.setOnCheckedChangeListener((toggleButton, isChecked) -> {
            if (isChecked) {
                aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
            } else {
                aMap.setMapType(AMap.MAP_TYPE_NORMAL);
                loadCustomMapStyle();
            }
        });

        markerToggle.setOnCheckedChangeListener((v, isChecked) -> {
            FitnessLogger.logVerbose(TAG, "isChecked:" + isChecked);
            // Without GPS data there are no markers to show or hide.
            if (gpsValues != null) {
                setMarkersVisible(isChecked);
            }
        });

        locationToggle.setOnCheckedChangeListener((v, isChecked) -> {
            // Refits the whole track whichever way the toggle flips, because isChecked is ignored.
            SportMapMarkers.moveCameraToBounds(aMap, pathPoints, FIT_PADDING);
        });

        // Must come before loadCustomMapStyle and refreshView, which both use aMap.
        initMap();

        //配置标题信息，当calories为null时不显示卡路里信息，只显示运动模式
        String quantityString = report.calories != null ?
                getResources().getQuantityString(
                        R.plurals.common_unit_calorie_desc,
                        report.calories,
                        report.calories)
                : "";
        // The calorie phrase is put into the title template; the integer count both picks the
        // plural form and fills that phrase's placeholder.
        String title = report.calories != null ?
                String.format(getString(R.string.sport_path_title_content), quantityString)
                : null;
        titleView.setTypeTitleDesc(mActivity, sportType, title);

        // Applies the custom style once at start; the map type toggle applies it again when
        // switching back to the normal map.
        loadCustomMapStyle();
        // initRecycler creates summaryItems and the adapter before addSummaryItems fills them.
        initRecycler();
        return view;
    }

    /**
     * Counts the attempts that found no style file over the fragment's life; it is never reset, so
     * once it reaches 2, later calls no longer retry.
     */
    private int styleRetryCount;

    private void loadCustomMapStyle() {
        String path = FileUtil.getAmapDir();
        File file = new File(path, "style_common.data");
        if (file.exists()) {
            CustomMapStyleOptions options = new CustomMapStyleOptions();
            options.setEnable(true);
            options.setStyleDataPath(file.getAbsolutePath());
            aMap.setCustomMapStyle(options);
        } else {
            // On a miss the config assets are copied into the AMap directory and the load is tried
            // once more. The first miss sets the count to 1 and recurses; a second miss sets it to
            // 2 and stops. Each miss is logged after any retry returns.
            styleRetryCount++;
            FileUtil.copyAssetFiles(mActivity, "config", path);
            if (styleRetryCount < 2) {
                loadCustomMapStyle();
            }
            FitnessLogger.logVerbose(TAG, "自定义样式文件不存在");
        }
    }

    private void adjustMapLayout() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mapRootLayout.getLayoutParams();
        // The map fills the screen height less 105dp and the width less 20dp, centred
        // horizontally; at density 3 on a 1080px-wide screen the width is 1080 - 60 = 1020px.
        int mapHeight = DensityUtils.getScreenHeight(getContext()) - DensityUtils.dp2px(105);
        int mapWidth = DensityUtils.getScreenWidth() - DensityUtils.dp2px(20);
        layoutParams.width = mapWidth;
        layoutParams.height = mapHeight;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        mapRootLayout.setLayoutParams(layoutParams);
    }

    private void showPathEmptyView() {
        // INVISIBLE keeps the map container's space in the layout while the empty message is
        // shown.
        mapContainer.setVisibility(View.INVISIBLE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setPathEmptyMessage(mActivity, sportType);
    }

    private void addStartEndMarkers() {
        // Marks the last path point with the default style; drawPathLayers gives the first point
        // the board style.
        SportMapMarkers.addLastMarkerStyled(mActivity, aMap, pathPoints, null, SportMapMarkers.createDefaultStyle());
    }

    private void drawSegments() {
        // With no segments there is no track to draw, so the empty view replaces the map, even
        // though the camera has already moved.
        if (gpsSegments.size() > 0) {
            for (int i = 0; i < gpsSegments.size(); i++) {
                drawSegment(gpsSegments.get(i));
            }
        } else {
            showPathEmptyView();
        }
    }

    private void showPathData() {
        // The order is: fit the camera, mark the start, draw every segment, mark the end, then
        // show and animate the kilometer markers.
        SportMapMarkers.moveCameraToBounds(aMap, pathPoints, FIT_PADDING);
        drawPathLayers();
        drawSegments();
        addStartEndMarkers();
        setMarkersVisible(true);
    }

    private void drawPathLayers() {
        SportMapMarkers.addFirstMarkerStyled(mActivity, aMap, pathPoints, null, SportMapMarkers.createBoardStyle());
    }

    private void drawSegment(GpsSegment gpsSegment) {
        // Segments of type 1 are drawn as a dotted line; every other type goes through the
        // coloured branch of drawPolyline.
        drawPolyline(GpsSegment.toLatLngList(gpsSegment.points), gpsSegment.type == 1);
    }

    private void drawPolyline(List<LatLng> latLngList, boolean isSegmentPolyline) {
        PolylineOptions options;
        int width = DensityUtils.dp2px(PATH_WIDTH);
        if (isSegmentPolyline) {
            // Dotted line in the black_20_transparent colour.
            options = new PolylineOptions()
                    .addAll(latLngList)
                    .width(width)
                    .setDottedLine(true)
                    .color(ColorUtil.getColor(R.color.black_20_transparent));
            aMap.addPolyline(options);
        } else {
            colorValues.clear();
            if (colorValues.size() == 0) {
                options = new PolylineOptions()
                        .addAll(latLngList)
                        .width(width)
                        .useGradient(false)
                        .color(ColorUtil.getColor(R.color.sport_path_bg_color));
            } else {
                options = new PolylineOptions()
                        .addAll(latLngList)
                        .width(width)
                        .useGradient(true)
                        .colorValues(colorValues);
            }
            aMap.addPolyline(options);
        }
    }

    private void readArguments(Bundle bundle) {
        // With no arguments, sportType stays 0 and report and gpsValues stay null.
        if (bundle != null) {
            // A missing key falls back to outdoor running, and a missing timestamp reads as 0 for
            // the cache lookup below.
            sportType = bundle.getInt("sport_type", SportTypeUtils.TYPE_RUN_OUTDOOR);
            report = (SportBasicReport) bundle.getSerializable("sport_report");
            long timeStamp = bundle.getLong("time_stamp");
            gpsValues = SportDataCache.getInstance().getGpsValues(timeStamp);
        }
    }

    private void setMarkersVisible(boolean visible) {
        for (int i = 0; i < markers.size(); i++) {
            Marker marker = markers.get(i);
            if (visible) {
                // Markers are animated each time they are shown; hiding them skips the animation.
                SportMapMarkers.startScaleAnimation(marker);
            }
            marker.setVisible(visible);
        }
    }

    private void addSummaryItems() {
        List<DetailItem> itemList = new ArrayList<>();
        String distance = null, avgSpeed = null, duration, pace;
        if (report.distance != null) {
            int rawDistance = report.distance;
            String unit;
            // Above 1000 the unit takes the kilometer plural form for quantity 2; otherwise it
            // takes the meter form chosen by the raw count. So 1500 gives kilometers and exactly
            // 1000 gives meters.
            if (rawDistance > 1000) {
                unit = getResources().getQuantityString(R.plurals.common_unit_kilometer, 2);
            } else {
                unit = getResources().getQuantityString(R.plurals.common_unit_meter, rawDistance);
            }
            distance = String.format(getString(R.string.sport_unit_distance), unit);
            itemList.add(new DetailItem(distance,
                    com.xiaomi.wearable.data.util.FitnessUtils.formatDistance(mActivity, report.distance)));
        }
        // Duration is listed even without a distance, so a report with no distance yields a single
        // item.
        duration = PaceFormatter.formatHms(report.duration);
        itemList.add(new DetailItem(getString(R.string.time_duration), duration));

        if (report.distance != null) {
            // Outdoor cycling shows average speed to two decimals, and every other type shows
            // average pace; both appear only when a distance exists.
            if (sportType == SportTypeUtils.TYPE_CYCLING_OUTDOOR) {
                avgSpeed = com.xiaomi.viewlib.chart.util.DecimalFormatUtils.formatDecimal(2, report.getAvgSpeed());
                itemList.add(new DetailItem(getString(R.string.sport_summary_avg_speed), avgSpeed));
            } else {
                pace = PaceFormatter.formatHms(report.getAvgPace());
                itemList.add(new DetailItem(getString(R.string.sport_summary_avg_pace), pace));
            }
        }
        // Appends to the list shared with the adapter, then redraws the whole grid.
        summaryItems.addAll(itemList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Draws only after a report has been read and the base class's isPrepared flag is set.
        if (report != null && isPrepared) {
            refreshView();
        }
    }

    private void loadPathData() {
        if (gpsValues != null) {
            // Each list is cleared and refilled in place, so repeated refreshes do not duplicate
            // points, colours, segments or tracked markers.
            if (pathPoints.size() > 0) {
                pathPoints.clear();
            }
            pathPoints.addAll(SportMapMarkers.toLatLngList(gpsValues.locationList));
            if (colorValues.size() > 0) {
                colorValues.clear();
            }
            colorValues.addAll(SportMapMarkers.getPaceColors(report));
            if (gpsSegments.size() > 0) {
                gpsSegments.clear();
            }
            gpsSegments.addAll(SportMapMarkers.getGpsSegments(gpsValues));
            if (markers.size() > 0) {
                markers.clear();
            }
            // The kilometer markers are created on the map here, so aMap must already exist.
            markers.addAll(SportMapMarkers.addKilometerMarkers(mActivity, aMap, gpsValues.integerKilometerList));
        }
    }

    private void refreshView() {
        // Without GPS values the map container is hidden and the sport-specific empty message is
        // shown.
        if (gpsValues != null) {
            emptyView.setVisibility(View.GONE);
            loadPathData();
            showPathData();
        } else {
            showPathEmptyView();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map view's state is saved together with the fragment's.
        mapView.onSaveInstanceState(outState);
    }

    private void initMap() {
        // Only the first call for each view fetches and configures the map.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.setMyLocationEnabled(false);// 设置为false表示不显示定位蓝点，true表示显示定位蓝点
            UiSettings uiSettings = aMap.getUiSettings();
            uiSettings.setMyLocationButtonEnabled(false);
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setLogoBottomMargin(-80);
        }
    }

    private void initRecycler() {
        summaryItems = new ArrayList<>();
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 3);
        bottomRecycler.setLayoutManager(layoutManager);
        GridItemDecoration divider = new GridItemDecoration();
        bottomRecycler.addItemDecoration(divider);
        adapter = new SportDetailAdapter(mActivity, summaryItems);
        bottomRecycler.setAdapter(adapter);

        addSummaryItems();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The map view gets resume, pause and destroy from the matching fragment callbacks.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils2.logInfo("RunPath", " onDestroyView");
        mapView.onDestroy();
        // Dropping the reference lets initMap run again if the view is recreated.
        aMap = null;
    }

    @Override
    public void onNewIntent(Bundle b) {
        super.onNewIntent(b);
    }

    public void exportFirstSegment() {
        // Does nothing when no segments are loaded; otherwise the first segment is exported on the
        // application executor, off the calling thread.
        if (gpsSegments.size() > 0) {
            GpsSegment segment = gpsSegments.get(0);
            WearableApplication.getInstance().getExecutor().execute(() -> {
                tools.sport.gps.debug.export.GpsSegmentExporter.export(segment);
            });
        }
    }

}
