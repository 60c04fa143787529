/*
 * Builds a shareable card for one sport record: a map with gestures and controls turned off, the
 * recorded GPS track drawn over a tinted background, a summary of distance and sport name, the
 * user profile with the record time, and a three-column grid of details. onCreateView reads the
 * arguments (sport type, report, and a timestamp used to fetch GPS values from SportDataCache),
 * then sets up the map, its style, the summary and the detail list. onActivityCreated then loads
 * the track points and segments and draws them. Saving and sharing both fit the camera to the
 * track, take a map screenshot, and layer it between snapshots of two container views. The
 * resulting bitmap is either saved or passed to WxShareHelper, and the MapView's lifecycle is
 * forwarded from the fragment's own callbacks.
 */
package com.xiaomi.wearable.data.sportmodel.share;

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

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolylineOptions;
import com.xiaomi.common.util.DensityUtils;
import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.wearable.common.db.table.ArticleRecord;
import com.xiaomi.wearable.common.util.ColorUtil;
import com.xiaomi.wearable.common.util.FileUtil;
import com.xiaomi.wearable.common.widget.TitleBar;
import com.xiaomi.wearable.data.bean.SportTypeUtils;
import com.xiaomi.wearable.data.sportmodel.SportDataCache;
import com.xiaomi.wearable.data.sportmodel.map.SportMapMarkers;
import com.xiaomi.wearable.data.sportmodel.share.view.DataShareProfileView;
import com.xiaomi.wearable.data.sportmodel.swim.detail.adapter.DetailAdapter;
import com.xiaomi.wearable.data.sportmodel.swim.detail.adapter.DetailItem;
import com.xiaomi.wearable.data.util.FitnessUtils;
import com.xiaomi.wearable.fitness.getter.sport.report.SportBasicReport;
import com.xiaomi.wearable.fitness.parser.sport.gps.data.GpsSegment;
import com.xiaomi.wearable.fitness.parser.sport.gps.data.GpsValues;
import com.xiaomi.wearable.fitness.utils.FitnessLogger;
import com.xiaomi.wearable.wxapi.WxShareHelper;
import com.xiaomi.wearable2.R;
import chart.marker.MarkerImage;
import app.prefs.UserInfoManager;
import lib.core.module.common.share.BitmapSaver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SharePathCardFragment extends ShareBaseFragment {
    public static final String TAG = "SharePathCardFragment";

    public static final int PATH_WIDTH_DP = 6;//轨迹线的粗细
    /**
     * Passed to moveCameraToBounds as the margin kept around the track, both when drawing and
     * before each screenshot.
     */
    public static final int PADDING_PX = 250; // 轨迹与图形最外围的间距
    /**
     * Filled in place by loadPathData, which clears it first so repeated loads do not duplicate
     * points; the markers, the background centre and the camera bounds all read it.
     */
    private List<LatLng> locationPoints = new ArrayList<>();
    private List<GpsSegment> gpsSegments = new ArrayList<>();
    private int sportType;
    private SportBasicReport sportReport;
    private GpsValues gpsValues;
    /**
     * Counts only missing-file attempts, so a style file that is absent after copying stops the
     * recursion in loadMapStyle at the second try.
     */
    private int retryCount;//获取地图样式的重试次数
    FrameLayout mapViewRoot;
    DataShareProfileView profileView;
    private RecyclerView detailRecycler;
    private DetailAdapter detailAdapter;
    private List<DetailItem> detailItems;
    /**
     * Stays null until onActivityCreated reads the cached user info, which happens before
     * bindProfileInfo uses it.
     */
    private ArticleRecord userInfo = null;
    View rlContainer;
    TitleBar titleBar;
    private TextView distanceText;
    private TextView sportNameText;

    private AMap aMap;
    MapView mapView;


    /**
     * 获取自定义样式文件
     */
    private void loadMapStyle() {
        String localMapPath = FileUtil.getAmapDir();
        File styleFile = new File(localMapPath, "style_share.data");
        // With the file missing on the first call, retryCount becomes 1, the config assets are
        // copied and the method calls itself once. If the file is still absent, retryCount becomes
        // 2, the assets are copied again and there is no further call. The log line runs on every
        // missing-file pass.
        if (styleFile.exists()) {
            CustomMapStyleOptions customMapStyleOptions = new CustomMapStyleOptions();
            customMapStyleOptions.setEnable(true);
            customMapStyleOptions.setStyleDataPath(styleFile.getAbsolutePath());
            aMap.setCustomMapStyle(customMapStyleOptions);
        } else {
            // 本地文件不存在时复制 config 到本地，并重试一次
            retryCount++;
            FileUtil.copyAssets(mActivity, "config", localMapPath);
            if (retryCount < 2) {
                loadMapStyle();
            }
            FitnessLogger.logVerbose(TAG, "自定义样式文件不存在");
        }
    }

    /**
     * 添加背景
     */
    private void addBackgroundOverlay() {
        // The overlay is centred on the track's centre point, with 10000 for both width and
        // height, and zIndex 1 keeps it below the polylines drawn at zIndex 2.
        LatLng centerPoint = SportMapMarkers.centerOf(locationPoints);
        aMap.addGroundOverlay(new GroundOverlayOptions().
                position(centerPoint, 10000, 10000).
                image(BitmapDescriptorFactory.fromResource(R.drawable.amap_bg)).zIndex(1).transparency(0.9f));
    }

    /**
     * 添加起点
     */
    private void addStartMarker() {
        MarkerImage bitmap = MarkerImage.createBegin(12, 12, 3);
        SportMapMarkers.addFirstMarkerStyled(mActivity, aMap, locationPoints, null, bitmap);
    }

    /**
     * segment 画线
     */
    private void drawSegments() {
        // An empty segment list draws no lines, but the start and end markers are still added from
        // locationPoints.
        if (gpsSegments.size() > 0) {
            for (int i = 0; i < gpsSegments.size(); i++) {
                GpsSegment gpsSegment = gpsSegments.get(i);
                drawSegment(gpsSegment);
            }
        }
    }

    /**
     * 在地图上画轨迹
     */
    private void drawPathOnMap() {
        // 调整地图位置
        SportMapMarkers.moveCameraToBounds(aMap, locationPoints, PADDING_PX);

        addBackgroundOverlay();

        addEndMarker();

        drawSegments();

        addStartMarker();
    }

    /**
     * 绑定用户信息
     */
    private void bindProfileInfo() {
        // sportReport must be non-null here; onActivityCreated only calls this after checking it.
        String time_stamp = PaceFormatter.formatDateTimeShort(sportReport.timeStamp);
        profileView.bindProfile(userInfo, time_stamp);
    }

    /**
     * 终点
     */
    private void addEndMarker() {
        MarkerImage bitmap = MarkerImage.createEnd(12, 12, 3);
        SportMapMarkers.addLastMarkerStyled(mActivity, aMap, locationPoints, null, bitmap);
    }


    /**
     * 根据每段点，和状态，画线
     */
    private void drawSegment(GpsSegment gpsSegment) {

        List<LatLng> points = GpsSegment.toLatLngList(gpsSegment.points);
        // Segments of type 1 are drawn as a dashed, semi-transparent black line, and any other
        // type is drawn as a solid green line.
        boolean isPause = gpsSegment.type == 1; // 状态为 1 时画虚线
        drawPolyline(points, isPause);
    }


    /**
     * 画轨迹线
     *
     * @param points      Polyline点
     * @param isUsePuleLn 是否是灰色虚线
     */
    private void drawPolyline(List<LatLng> points, boolean isUsePuleLn) {

        // The 6 dp width is converted to pixels so the line keeps the same physical thickness
        // across screen densities.
        int pathWidth = DensityUtils.dp2px(PATH_WIDTH_DP);
        if (isUsePuleLn) {
            aMap.addPolyline(new PolylineOptions().addAll(points).
                    width(pathWidth).setDottedLine(true).zIndex(2).color(ColorUtil.getColor(R.color.black_20_transparent)));
        } else {
            aMap.addPolyline(new PolylineOptions().addAll(points).
                    width(pathWidth).useGradient(false).zIndex(2).color(ColorUtil.getColor(R.color.sport_path_green_bg_color)));
        }
    }

    /**
     * 读取参数
     */
    private void readArguments(Bundle bundle) {
        if (bundle != null) {
            // When the key is absent the sport type falls back to 22. A missing time_stamp reads
            // as 0, and if the cache has no entry for that key gpsValues stays null and no track
            // is drawn.
            sportType = bundle.getInt("sport_type", 22);
            sportReport = (SportBasicReport) bundle.getSerializable("sport_report");
            long timeStamp = bundle.getLong("time_stamp");
            gpsValues = SportDataCache.getInstance().getGpsValues(timeStamp);
        }
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_share_path_card, container, false);
        // Arguments are read before any view is bound, because bindSummary and setupDetailList use
        // sportReport and sportType.
        readArguments(getArguments());
        anchorView = contentView.findViewById(R.id.rootView);
        mapViewRoot = contentView.findViewById(R.id.mapViewRoot);
        profileView = contentView.findViewById(R.id.profile);
        titleBar = contentView.findViewById(R.id.title_bar);
        titleBar.setRightIconResource(R.drawable.ic_share_black_24dp);
        rlContainer = contentView.findViewById(R.id.rl_container);

        mapView = contentView.findViewById(R.id.map);
        //====地图初始化动作
        mapView.onCreate(savedInstanceState);
        // initMap must run before loadMapStyle, since loadMapStyle calls aMap directly.
        initMap();
        loadMapStyle();
        bindSummary(contentView);
        setupDetailList(contentView);
        return contentView;
    }


    private void bindSummary(View contentView) {
        distanceText = contentView.findViewById(R.id.txtDistance);
        sportNameText = contentView.findViewById(R.id.txtSportName);
        // A null distance leaves the distance text at its layout default. The report itself is
        // read without a null check, so the arguments must carry one.
        if (sportReport.distance != null) {
            distanceText.setText(FitnessUtils.formatDistanceWithUnit(mActivity, sportReport.distance, 1));
        }
        sportNameText.setText(SportTypeUtils.getLocalizedTypeName(sportType));
    }


    /**
     * 显示 细节列表，首先要设置 类型，然后才能算那些位置 可以显示
     */
    private void setupDetailList(View view) {
        detailRecycler = view.findViewById(R.id.recycler_detail);
        //1.创建数据列表
        detailItems = new ArrayList<>();
        //2.设置布局管理器
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 3);
        // The grid has three columns. The adapter holds the same detailItems list that
        // updateShareVisibility later fills in place.
        detailRecycler.setLayoutManager(layoutManager);
        //3.显示列表部分
        detailAdapter = new DetailAdapter(mActivity, detailItems, R.layout.layout_share_item_detail, 3);
        detailRecycler.setAdapter(detailAdapter);
        updateShareVisibility();
    }


    private void updateShareVisibility() {
        // The detail types are chosen by sport type, and the list is filled from the report into
        // the list the adapter already holds. notifyDataSetChanged then redraws the grid.
        BitmapSaver.fillDetailItems(detailItems, mActivity, sportReport, BitmapSaver.getDetailTypes(sportType));
        detailAdapter.notifyDataSetChanged();
    }


    /**
     * 保存地图上的轨迹点
     */
    private void loadPathData() {
        if (gpsValues == null) {
            return;
        }
        if (locationPoints.size() > 0) {
            locationPoints.clear();
        }
        locationPoints.addAll(SportMapMarkers.toLatLngList(gpsValues.locationList));
        // Segments are rebuilt together with the points, so both lists always come from the same
        // gpsValues.
        if (gpsSegments.size() > 0) {
            gpsSegments.clear();
        }
        gpsSegments.addAll(SportMapMarkers.getGpsSegments(gpsValues));
    }

    private void refreshMapData() {
        if (gpsValues == null) {
            return;
        }
        // 获取缓存的轨迹点
        loadPathData();
        // 画轨迹
        drawPathOnMap();
    }

    /**
     * 初始化地图，关闭定位与手势
     */
    private void initMap() {
        // The null check makes setup happen once, even if this method is called again.
        if (aMap == null) {
            aMap = mapView.getMap();
            // 不展示当前定位点
            aMap.setMyLocationEnabled(false);

            UiSettings settings = aMap.getUiSettings();
            // 隐藏定位按钮
            settings.setMyLocationButtonEnabled(false);
            // 隐藏缩放按钮
            settings.setZoomControlsEnabled(false);

            // 禁用 地图上的一切手势
            settings.setAllGesturesEnabled(false);
            // A negative bottom margin moves the map logo downward from its default position.
            settings.setLogoBottomMargin(-80);
        }
    }

    @Override
    protected void onSaveImage() {

        // 调整地图位置
        SportMapMarkers.moveCameraToBounds(aMap, locationPoints, PADDING_PX);

        aMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
            @Override
            public void onMapScreenShot(Bitmap bitmap) {
            }

            // Only the two-argument callback composes the image; the single-argument one is left
            // empty, and a null bitmap ends the work with nothing saved.
            @Override
            public void onMapScreenShot(Bitmap bitmap, int status) {
                if (null == bitmap) {
                    return;
                }

                Bitmap bkBitmap = BitmapSaver.viewToBitmap(mapViewRoot);
                Bitmap footerBitmap = BitmapSaver.viewToBitmap(rlContainer);

                // The output takes the size of mapViewRoot. Each layer is drawn at the origin in
                // this order: the container snapshot, the map screenshot, then the rlContainer
                // snapshot. A later layer covers an earlier one wherever it is opaque.
                Bitmap newBitmap = Bitmap.createBitmap(mapViewRoot.getWidth(), mapViewRoot.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(newBitmap);
                canvas.drawBitmap(bkBitmap, 0, 0, null);
                canvas.drawBitmap(bitmap, 0, 0, null);
                canvas.drawBitmap(footerBitmap, 0, 0, null);
                canvas.save();
                canvas.restore();
                BitmapSaver.saveBitmap(mActivity, newBitmap);
            }
        });
    }

    @Override
    protected void onShareTarget(final int type) {

        // 调整地图位置
        SportMapMarkers.moveCameraToBounds(aMap, locationPoints, PADDING_PX);

        // 调整好地图位置 为 截屏做准备
        aMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
            @Override
            public void onMapScreenShot(Bitmap bitmap) {
            }

            @Override
            public void onMapScreenShot(Bitmap bitmap, int status) {
                if (null == bitmap) {
                    return;
                }

                Bitmap bkBitmap = BitmapSaver.viewToBitmap(mapViewRoot);
                Bitmap footerBitmap = BitmapSaver.viewToBitmap(rlContainer);

                Bitmap newBitmap = Bitmap.createBitmap(mapViewRoot.getWidth(), mapViewRoot.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(newBitmap);
                canvas.drawBitmap(bkBitmap, 0, 0, null);
                canvas.drawBitmap(bitmap, 0, 0, null);
                canvas.drawBitmap(footerBitmap, 0, 0, null);
                canvas.save();
                canvas.restore();
                // Opus library's app_name string is used as the share title, and the local
                // share_sport_desc string is used as the description.
                WxShareHelper.getInstance().shareBitmap(
                        newBitmap,
                        mActivity.getString(com.hm.opuslib.R.string.app_name),
                        getString(R.string.share_sport_desc), type);
            }
        });
    }


    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_share_path_card;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The MapView has no lifecycle of its own, so resume, pause, state saving and destroy are
        // each forwarded from the matching fragment callback.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        userInfo = UserInfoManager.getInstance().getCachedUserInfo();
        // The drawing and profile binding both depend on sportReport from the arguments and on the
        // base class's isPrepared flag. If either check fails, the map stays empty and the profile
        // stays unbound.
        if (sportReport != null && isPrepared) {
            refreshMapData();
            bindProfileInfo();
        }
    }

    @Override
    protected View getTitleBar() {
        return titleBar;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onRightImageClick() {
        showSharePopup();
    }

    @Override
    public void onNewIntent(Bundle intent) {
        super.onNewIntent(intent);
        // New arguments only replace sportType, sportReport and gpsValues; this method does not
        // redraw the map or rebind the views.
        readArguments(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The map is destroyed together with the fragment's view, matching onCreate in
        // onCreateView.
        mapView.onDestroy();
    }
}
