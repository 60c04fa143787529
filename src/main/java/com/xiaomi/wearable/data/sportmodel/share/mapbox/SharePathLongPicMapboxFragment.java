/*
 * Builds a long shareable picture of a sport record from a scrollable page with a header, a
 * profile, a detail grid and a QR code. If the record has GPS locations, onActivityCreated loads
 * the track and sets up a static Mapbox map. The style callback adds start and end markers, fits
 * the camera, draws each segment and fades the markers in. At full opacity the map snapshot is
 * drawn over a capture of the page. Save and share reuse that bitmap, or capture again when it is
 * missing. Without GPS data the map is hidden and only the page is captured.
 */
package com.xiaomi.wearable.data.sportmodel.share.mapbox;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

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
import com.xiaomi.viewlib.chart.util.FloatUtils;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.common.db.table.ArticleRecord;
import com.xiaomi.wearable.common.util.BitmapUtil;
import com.xiaomi.wearable.common.util.ColorUtil;
import com.xiaomi.wearable.common.util.FileUtil;
import com.xiaomi.wearable.common.util.LogUtils2;
import com.xiaomi.wearable.common.widget.TitleBar;
import com.xiaomi.wearable.common.widget.dialog.progress.LoadingDialog;
import com.xiaomi.wearable.data.bean.SportTypeUtils;
import com.xiaomi.wearable.data.sportmodel.SportDataCache;
import com.xiaomi.wearable.data.sportmodel.fragment.decoration.GridItemDecoration;
import com.xiaomi.wearable.data.sportmodel.map.MapUtils;
import com.xiaomi.wearable.data.sportmodel.share.ShareBaseFragment;
import com.xiaomi.wearable.data.sportmodel.share.view.DataShareBottomQRView;
import com.xiaomi.wearable.data.sportmodel.share.view.DataShareProfileView2;
import com.xiaomi.wearable.data.sportmodel.share.view.ShareLogoContainer;
import com.xiaomi.wearable.data.sportmodel.swim.detail.adapter.DetailAdapter;
import com.xiaomi.wearable.data.sportmodel.swim.detail.adapter.DetailItem;
import com.xiaomi.wearable.data.util.FitnessUtils;
import com.xiaomi.wearable.fitness.getter.sport.report.SportBasicReport;
import com.xiaomi.wearable.fitness.parser.sport.gps.data.GpsSegment;
import com.xiaomi.wearable.fitness.parser.sport.gps.data.GpsValues;
import com.xiaomi.wearable.wxapi.WxShareHelper;
import com.xiaomi.wearable2.R;
import app.config.server.WebUrlProvider;
import lib.core.module.common.share.BitmapSaver;
import app.prefs.UserInfoManager;
import chart.marker.MarkerImage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <h3>分享长图 mapbox方案</h3>
 * <p>mapbox 生成快照图流程</p>
 * <ol>
 * <li>配置{@link MapboxMap}
 * <li>清空
 * <li>添加运动标点
 * <li>绘制</li>
 * <li>动画播放完毕截图</li>
 * </ol>
 */
public class SharePathLongPicMapboxFragment extends ShareBaseFragment {

    /**
     * Divisor for both capture dimensions. At 1 a 1080x4000 capture stays 1080x4000.
     */
    private static final int SNAPSHOT_SCALE = 1;
    public static final String FRAGMENT_TAG = "SharePathLongPicFragment";
    /**
     * Width given to every track line layer, dashed or solid.
     */
    private static final float LINE_WIDTH = 6f;

    private ImageView shareImage1;
    private ImageView shareImage2;
    private TitleBar titleBar;
    private ShareLogoContainer logoContainer;
    private NestedScrollView scrollShare;
    private NestedScrollView scrollView;
    private MapView mapView;
    private DataShareProfileView2 profileView;
    private DataShareBottomQRView qrView;
    private FrameLayout mapContainer;
    private DetailAdapter detailAdapter;
    private List<DetailItem> detailItems;

    /**
     * The last composite capture, which is shown, saved and shared. If it is null or recycled it
     * must be captured again, and onDestroyView sets it to null.
     */
    private Bitmap snapshot;

    /**
     * Padding given to MapUtils.moveCameraToBounds when the camera is fitted to all track points.
     */
    private static final int CAMERA_PADDING = 250;

    /**
     * Every track line layer is added below the layer with this ID, so that layer must be in the
     * style before any line is drawn.
     */
    private static final String MARKER_LAYER_ID = "marker-layer";
    /**
     * Base IDs for each segment's layer and source. buildSourceId appends the segment flag, so
     * flag 3 gives line-layer-3.
     */
    private static final String LINE_LAYER_ID = "line-layer";
    private static final String LINE_SOURCE_ID = "line-source";
    private static final String MARKER_SOURCE_ID = "marker-source";
    private static final String ID_SEPARATOR = "-";
    /**
     * The icon expression reads each feature's title property. addMarker sets that property to the
     * same label it uses as the image key, so each marker resolves to its own bitmap.
     */
    private static final String TITLE_TEXT_FIELD = "{title}";
    private static final String TITLE_PROPERTY = "title";

    private int sportType;
    private SportBasicReport sportReport;
    private GpsValues gpsValues;
    /**
     * Both lists are filled by loadTrackData from gpsValues. The points give the marker positions
     * and the camera bounds, and the segments give the drawn lines.
     */
    private List<LatLng> trackPoints = new ArrayList<>();
    private List<GpsSegment> gpsSegments = new ArrayList<>();
    private ArticleRecord sportRecord = null;
    private MapboxMap mapboxMap;
    private Style mapboxStyle;
    private LoadingDialog progressDialog;
    private ValueAnimator animator;
    /**
     * Marker features, plus their bitmaps keyed by label. Both are cleared in each style callback
     * before the markers are added again. A second marker with the same label replaces the cached
     * bitmap.
     */
    private List<Feature> features = new ArrayList<>();
    private HashMap<String, Bitmap> bitmapCache = new HashMap<>();

    @Override
    protected void initView(View view) {

    }

    @Override
    protected View getTitleBar() {
        return titleBar;
    }

    /**
     * The dialog is created once and then reused. It can be cancelled and is given a minimum show
     * time of 500. showSnapshot dismisses it.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(mActivity);
            progressDialog.setMessage(getString(R.string.share_progress_share_long_pic));
            progressDialog.setCancelable(true);
            progressDialog.setMinShowTime(500);
            progressDialog.setDimAmount(80);
        }
        progressDialog.show();
    }

    /**
     * Needs a non-null sportReport. onActivityCreated calls this only after checking for that.
     */
    private void bindProfile() {
        profileView.bindProfile(sportRecord, sportReport.timeStamp);
    }

    /**
     * Without GPS locations, the page is captured from a task posted to the scroll view. With
     * locations, the code waits for the loaded style and takes a map snapshot. It then composes
     * that snapshot with the page capture.
     */
    private void captureSnapshot() {
        if (gpsValues == null || gpsValues.locationList.size() <= 0) {
            scrollView.post(() -> {
                Bitmap b = BitmapSaver.captureLongView(scrollView);
                snapshot = Bitmap.createScaledBitmap(b, b.getWidth() / SNAPSHOT_SCALE, b.getHeight() / SNAPSHOT_SCALE, true);
                showSnapshot(snapshot);
            });
        } else {
            mapboxMap.getStyle((Style.OnStyleLoaded) style -> mapboxMap.snapshot((MapboxMap.SnapshotReadyCallback) bitmap -> {
                Bitmap b = BitmapSaver.captureLongView(scrollView);
                // The new bitmap has the size of the page capture. Draw order matters: the page
                // goes first, then the map snapshot at the top-left, then the logo 15 dp in from
                // the top and left. Each layer covers the one before it.
                Bitmap bModify = Bitmap.createBitmap(b.getWidth(), b.getHeight(), Bitmap.Config.ARGB_8888);
                Bitmap bLogo = BitmapSaver.captureView(logoContainer);
                Canvas canvas = new Canvas(bModify);
                canvas.drawBitmap(b, 0, 0, null);
                canvas.drawBitmap(bitmap, 0, 0, null);
                canvas.drawBitmap(bLogo, DensityUtils.dp2px(15), DensityUtils.dp2px(15), null);
                canvas.save();
                canvas.restore();
                snapshot = Bitmap.createScaledBitmap(bModify, bModify.getWidth() / SNAPSHOT_SCALE
                        , bModify.getHeight() / SNAPSHOT_SCALE, true);
                showSnapshot(snapshot);
            }));
        }
    }

    /**
     * If decodeFile returns null, for example because the cached file is absent, a QR code is
     * built on the shared executor. It encodes the download URL at 80 dp with the launcher icon as
     * its logo. The code is set on the UI thread and saved to the same path, so later loads read
     * the file.
     */
    private void loadQrCode() {
        String path = FileUtil.getAppQrDir() + File.separator + "qrLogo.jpg";
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            WearableApplication.getInstance().getExecutor().execute(() -> {
                Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                final Bitmap finalQRBitmap = QRCodeEncoder.syncEncodeQRCode(WebUrlProvider.getDownloadUrl(), DensityUtils.dp2px(80), Color.BLACK, bitmap1);
                mActivity.runOnUiThread(() -> qrView.qrImage.setImageBitmap(finalQRBitmap));
                BitmapUtil.saveBitmap(finalQRBitmap, path);
            });
        } else {
            LogUtils2.logInfo(FRAGMENT_TAG, " Get QR_Logo bitmap from file exist!");
            qrView.qrImage.setImageBitmap(bitmap);
        }
    }

    private void setupMap() {
        mapView.getMapAsync((OnMapReadyCallback) map -> {
            mapboxMap = map;
            UiSettings s = map.getUiSettings();
            // Gestures, the logo and attribution are all turned off, so the map acts as a fixed
            // picture.
            s.setAllGesturesEnabled(false);
            s.setLogoEnabled(false);
            // 隐藏右下角mapbox
            s.setAttributionEnabled(false);

            // The marker layer is built here but is only added inside the style callback, after
            // its GeoJSON source exists.
            SymbolLayer markerLayer = new SymbolLayer(MARKER_LAYER_ID, MARKER_SOURCE_ID)
                    .withProperties(PropertyFactory.iconImage(TITLE_TEXT_FIELD),
                            PropertyFactory.iconAllowOverlap(true),
                            PropertyFactory.iconIgnorePlacement(true),
                            PropertyFactory.iconOffset(new Float[]{0.0f, 0f}));
            // With no report, or before the fragment is prepared, the map gets no style. In that
            // case nothing is drawn, animated or captured.
            if (sportReport == null || !isPrepared) {
                return;
            }
            map.setStyle(new Style.Builder().fromUri("mapbox://styles/example/placeholder-style-id"), style -> {
                MapUtils.setLocalLanguage(map,mapView, style);
                this.mapboxStyle = style;
                // 清空上次的标点数据
                if (!features.isEmpty()) {
                    features.clear();
                }
                if (!bitmapCache.isEmpty()) {
                    bitmapCache.clear();
                }
                // The markers come from the first and last track points. A track with one point
                // puts both markers on the same spot.
                if (trackPoints.size()>0){
                    LatLng startPoint = trackPoints.get(0);
                    LatLng endPoint = trackPoints.get(trackPoints.size() - 1);

                    addMarker(startPoint, MarkerImage.createBegin(15, 15, 4));
                    addMarker(endPoint, MarkerImage.createEnd(15, 15, 4));
                }


                // The source, images and marker layer must be added before moveCameraToTrack,
                // because drawLine places each line below MARKER_LAYER_ID.
                style.addSource(new GeoJsonSource(MARKER_SOURCE_ID, FeatureCollection.fromFeatures(features)));
                style.addImages(bitmapCache);
                style.addLayer(markerLayer);
                moveCameraToTrack();
                startMarkerAnimation(markerLayer);
            });
        });
    }

    /**
     * Only collects data. The feature and the bitmap reach the map when setupMap adds the source
     * and images.
     */
    private void addMarker(LatLng location, MarkerImage markerImg) {
        Feature markerFeature =
                Feature.fromGeometry(Point.fromLngLat(location.getLongitude(), location.getLatitude()));
        Bitmap b = MapUtils.createMarkerBitmap(mActivity, markerImg);
        markerFeature.addStringProperty(TITLE_PROPERTY, markerImg.label);
        bitmapCache.put(markerImg.label, b);
        features.add(markerFeature);
    }

    /**
     * Animates the marker icons' opacity from 0.2 to 1.0 over 1000 ms. captureSnapshot runs on any
     * update whose value FloatUtils.isEqual treats as 1.
     */
    private void startMarkerAnimation(SymbolLayer layer) {
        animator = new ValueAnimator();
        animator.setObjectValues(0.2f, 1.0f);
        animator.setDuration(1000L);
        animator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            layer.setProperties(PropertyFactory.iconOpacity(value));
            // 标点缩放到原大小后截图
            if (FloatUtils.isEqual(value, 1)) {
                captureSnapshot();
            }
        });
        animator.start();
    }

    /**
     * A null bundle leaves the earlier fields unchanged. sport_type defaults to 22. GPS values are
     * looked up in SportDataCache by time_stamp, which getLong gives as 0 when it is absent. A
     * null result makes the rest of the fragment treat the record as one without a map.
     */
    private void readArguments(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        sportType = bundle.getInt("sport_type", 22);
        sportReport = (SportBasicReport) bundle.getSerializable("sport_report");
        long timestamp = bundle.getLong("time_stamp");
        gpsValues = SportDataCache.getInstance().getGpsValues(timestamp);
    }

    /**
     * Called from the style callback after the marker layer has been added, which drawSegments
     * needs for its below-layer placement.
     */
    private void moveCameraToTrack() {
        MapUtils.moveCameraToBounds(mapboxMap, trackPoints, CAMERA_PADDING);
        drawGpsSegments();
    }

    /**
     * 绘制所有轨迹
     */
    private void drawGpsSegments() {
        // With no segments no lines are drawn, but the markers and the capture still go ahead.
        if (gpsSegments.size() <= 0) {
            return;
        }
        for (int i = 0; i < gpsSegments.size(); i++) {
            drawSegment(gpsSegments.get(i));
        }
    }

    /**
     * Segments of type 1 take the dashed branch of drawLine and all others take the solid one. The
     * flag alone makes the IDs unique, so each segment needs a distinct flag: flag 2 gives
     * line-layer-2 and line-source-2.
     */
    private void drawSegment(GpsSegment gpsSegment) {
        drawLine(GpsSegment.toPointList(gpsSegment.points), gpsSegment.type == 1,
                buildSourceId(LINE_LAYER_ID, gpsSegment.flag),
                buildSourceId(LINE_SOURCE_ID, gpsSegment.flag));
    }

    private static String buildSourceId(String base, int id) {
        return base + ID_SEPARATOR + id;
    }

    /**
     * Puts the points in one LineString feature on a source of its own. It then adds a
     * round-capped, round-joined layer below the markers so the markers stay on top. The true
     * branch adds a dash array of 0.01 and 2 in the black_20_transparent color. The false branch
     * draws a solid line in sport_path_green_bg_color.
     */
    private void drawLine(List<Point> points, boolean isValid, String layerId, String sourceId) {
        GeoJsonSource lineSource = new GeoJsonSource(sourceId, FeatureCollection.fromFeatures(new Feature[]{
                Feature.fromGeometry(LineString.fromLngLats(points))}));
        mapboxStyle.addSource(lineSource);
        if (isValid) {
            int bgColor = ColorUtil.getColor(R.color.black_20_transparent);
            LineLayer lineLayer = new LineLayer(layerId, sourceId).withProperties(
                    PropertyFactory.lineDasharray(new Float[]{0.01f, 2f}),
                    PropertyFactory.lineCap("round"),
                    PropertyFactory.lineJoin("round"),
                    PropertyFactory.lineWidth(LINE_WIDTH),
                    PropertyFactory.lineColor(bgColor));
            mapboxStyle.addLayerBelow(lineLayer, MARKER_LAYER_ID);
        } else {
            int bgColor = ColorUtil.getColor(R.color.sport_path_green_bg_color);
            LineLayer lineLayer = new LineLayer(layerId, sourceId).withProperties(
                    PropertyFactory.lineCap("round"),
                    PropertyFactory.lineJoin("round"),
                    PropertyFactory.lineWidth(LINE_WIDTH),
                    PropertyFactory.lineColor(bgColor));
            mapboxStyle.addLayerBelow(lineLayer, MARKER_LAYER_ID);
        }
    }

    /**
     * With GPS data the snapshot goes into the second image inside scrollShare. Without GPS data
     * scrollShare is hidden and the first image shows the snapshot. In both cases any progress
     * dialog is dismissed.
     */
    private void showSnapshot(Bitmap snapshot) {
        if (gpsValues != null) {
            scrollShare.setVisibility(View.VISIBLE);
            shareImage1.setVisibility(View.GONE);
            shareImage2.setImageBitmap(snapshot);
        } else {
            scrollShare.setVisibility(View.GONE);
            shareImage1.setVisibility(View.VISIBLE);
            shareImage1.setImageBitmap(snapshot);
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Calorie sports show the report's calories and other sports show the formatted distance. A
     * null distance leaves the distance text as it was inflated. Needs a non-null sportReport.
     */
    private void bindHeader(View rootView) {
        TextView txtDistance = rootView.findViewById(R.id.txtDistance);
        TextView txtSportName = rootView.findViewById(R.id.txtSportName);
        txtSportName.setText(SportTypeUtils.getLocalizedTypeName(sportType));
        if (BitmapSaver.isCalorieSport(sportType)) {
            txtDistance.setText(getString(R.string.sport_share_calorie_desc, sportReport.calories));
        } else {
            Integer totalDistance = sportReport.distance;
            if (totalDistance == null) {
                return;
            }
            txtDistance.setText(FitnessUtils.formatDistanceWithUnit(mActivity, totalDistance, 1));
        }
    }

    /**
     * A two-column grid. The adapter holds the same detailItems list, so updateDetailList fills
     * that list in place and then notifies the adapter.
     */
    private void initDetailList(View rootView) {
        RecyclerView mRecyclerView = rootView.findViewById(R.id.recycler_detail);
        detailItems = new ArrayList<>();
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));

        mRecyclerView.addItemDecoration(new GridItemDecoration());
        detailAdapter = new DetailAdapter(mActivity, detailItems);
        mRecyclerView.setAdapter(detailAdapter);
        updateDetailList();
    }

    private void updateDetailList() {
        BitmapSaver.fillDetailItems(detailItems, mActivity, sportReport, BitmapSaver.getDetailType(sportType));
        detailAdapter.notifyDataSetChanged();
    }

    /**
     * A recycled bitmap can no longer be drawn or saved, so it counts as missing.
     */
    private boolean isSnapshotEmpty() {
        return snapshot == null || snapshot.isRecycled();
    }

    /**
     * With no usable snapshot this only starts a capture that displays the result. Reaching
     * saveToAlbum takes a second save.
     */
    @Override
    protected void onSaveImage() {
        if (isSnapshotEmpty()) {
            captureSnapshot();
        } else {
            BitmapSaver.saveToAlbum(mActivity, snapshot);
        }
    }

    /**
     * With GPS data the share waits on the asynchronous map snapshot. Without GPS data a missing
     * snapshot is captured here synchronously, so one tap is enough to share.
     */
    @Override
    protected void onShareTarget(int target) {
        if (gpsValues != null) {
            shareWithSnapshot(target);
        } else {
            if (isSnapshotEmpty()) {
                Bitmap b = BitmapSaver.captureLongView(scrollView);
                snapshot = Bitmap.createScaledBitmap(b, b.getWidth() / SNAPSHOT_SCALE, b.getHeight() / SNAPSHOT_SCALE, true);
            }
            WxShareHelper.getInstance().shareBitmap(snapshot, mActivity.getString(com.hm.opuslib.R.string.app_name),
                    getString(R.string.share_sport_desc), target);
        }
    }

    /**
     * A missing snapshot only starts a capture. The share happens on a later call, once snapshot
     * has been set.
     */
    private void shareWithSnapshot(int target) {
        if (isSnapshotEmpty()) {
            captureSnapshot();
        } else {
            WxShareHelper.getInstance().shareBitmap(snapshot, getString(com.hm.opuslib.R.string.app_name),
                    getString(R.string.share_sport_desc), target);
        }
    }

    /**
     * Runs after onCreateView, so the arguments are already read and the views bound. The map is
     * set up only when GPS locations exist. Otherwise the map container is hidden and the capture
     * uses the page alone.
     */
    @Override
    public void onActivityCreated(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        sportRecord = UserInfoManager.getInstance().getCachedUserInfo();
        if (sportReport == null || !isPrepared) {
            return;
        }
        bindProfile();
        if (gpsValues != null && gpsValues.locationList.size() > 0) {
            loadTrackData();
            setupMap();
        } else {
            mapContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the contents of both lists instead of appending to them, so a repeated call does
     * not duplicate points or segments.
     */
    private void loadTrackData() {
        if (trackPoints.size() > 0) {
            trackPoints.clear();
        }
        trackPoints.addAll(MapUtils.toLatLngList(gpsValues.locationList));
        if (gpsSegments.size() > 0) {
            gpsSegments.clear();
        }
        gpsSegments.addAll(MapUtils.splitGpsSegments(gpsValues));
    }

    @Override
    public View onCreateView(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container,
                             @androidx.annotation.Nullable Bundle savedInstanceState) {

        // Mapbox must be set up with the access token before the layout containing the MapView is
        // inflated.
        Mapbox.getInstance(mActivity, getString(R.string.mapbox_key));

        View rootView = inflater.inflate(R.layout.fragment_share_path_long_pic_mapbox, container, false);
        // The arguments are read before the views are bound, because gpsValues decides the second
        // logo's visibility and the header needs sportReport.
        readArguments(getArguments());

        anchorView = rootView.findViewById(R.id.contentView);
        scrollView = rootView.findViewById(R.id.nestScroll);
        profileView = rootView.findViewById(R.id.profile);

        titleBar = rootView.findViewById(R.id.title_bar);
        titleBar.setRightIconResource(R.drawable.ic_share_black_24dp);
        qrView = rootView.findViewById(R.id.shareQRView);
        shareImage1 = rootView.findViewById(R.id.imgShare1);
        shareImage2 = rootView.findViewById(R.id.imgShare2);
        scrollShare = rootView.findViewById(R.id.scrollShare);
        logoContainer = rootView.findViewById(R.id.shareLogoContainer1);
        ShareLogoContainer logoContainer2 = rootView.findViewById(R.id.shareLogoContainer2);
        // The second logo shows only when there is no GPS data. With GPS data, captureSnapshot
        // draws the first logo over the map instead.
        logoContainer2.setVisibility(gpsValues == null ? View.VISIBLE : View.GONE);
        mapContainer = rootView.findViewById(R.id.mapContainer);

        mapView = rootView.findViewById(R.id.map);
        // The MapView needs each lifecycle call passed on to it. This passes onCreate, and the
        // overrides below pass on start, resume, pause, stop, destroy and saved state.
        mapView.onCreate(savedInstanceState);

        initDetailList(rootView);
        bindHeader(rootView);
        loadQrCode();
        return rootView;
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_share_path_long_pic_mapbox;
    }

    @Override
    protected void onRightImageClick() {
        showSharePopup();
    }

    /**
     * Shows the stored snapshot, or the loading dialog while a capture is still pending. Without
     * GPS data the page is captured again after layout each time the fragment becomes visible.
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        if (isSnapshotEmpty()) {
            showProgressDialog();
        } else {
            showSnapshot(snapshot);
        }
        if (gpsValues == null) {
            scrollView.post(() -> {
                Bitmap b = BitmapSaver.captureLongView(scrollView);
                snapshot = Bitmap.createScaledBitmap(b, b.getWidth() / SNAPSHOT_SCALE, b.getHeight() / SNAPSHOT_SCALE, true);
                showSnapshot(snapshot);
            });

        }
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
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        snapshot = null;
        // The animator is cancelled before the map is destroyed, so a later update does not start
        // a capture on a destroyed map.
        if (animator != null) {
            animator.cancel();
        }
        mapView.onDestroy();
    }

    @Override
    public void onNewIntent(Bundle data) {
        super.onNewIntent(data);
        // Only refreshes the arguments. The views, the map and the snapshot are not rebuilt here.
        readArguments(data);
    }

    @Override
    public void onSaveInstanceState(@org.jetbrains.annotations.NotNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }
}
