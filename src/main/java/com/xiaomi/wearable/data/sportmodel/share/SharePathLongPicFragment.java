/*
 * Builds a long shareable picture of one workout and hands it to WeChat sharing or the gallery.
 * Arguments give the sport type and report, and a time stamp used to look up cached GPS values.
 * From these the header, profile, detail grid and QR code are filled. With a track, the route is
 * drawn on an AMap view; once the marker animation calls back, a map screenshot is laid over a
 * capture of the scroll content with the logo. Without a track, the scroll content is captured
 * directly. The result is cached in shareBitmap and reused by share and save until it is cleared.
 */
package com.xiaomi.wearable.data.sportmodel.share;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolylineOptions;
import com.xiaomi.common.util.DensityUtils;
import com.xiaomi.wearable.common.db.table.ArticleRecord;
import com.xiaomi.wearable.common.util.BitmapUtil;
import com.xiaomi.wearable.common.util.ColorUtil;
import com.xiaomi.wearable.common.util.FileUtil;
import com.xiaomi.wearable.common.util.LogUtils2;
import com.xiaomi.wearable.common.widget.TitleBar;
import com.xiaomi.wearable.common.widget.dialog.progress.LoadingDialog;
import com.xiaomi.wearable.data.bean.SportTypeUtils;
import com.xiaomi.wearable.data.sportmodel.SportDataCache;
import com.xiaomi.wearable.data.sportmodel.callback.ActionCallback;
import com.xiaomi.wearable.data.sportmodel.detail.adapter.GridSpacingDecoration;
import com.xiaomi.wearable.data.sportmodel.map.SportMapMarkers;
import com.xiaomi.wearable.data.sportmodel.share.view.DataShareBottomQRView;
import com.xiaomi.wearable.data.sportmodel.share.view.DataShareProfileView2;
import com.xiaomi.wearable.data.sportmodel.share.view.ShareLogoContainer;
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
import lib.core.module.common.share.BitmapSaver;
import app.prefs.UserInfoManager;
import app.config.server.WebUrlProvider;

import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SharePathLongPicFragment extends ShareBaseFragment {
    public static final String TAG = "SharePathLongPicFragment";
    private static final int SHARE_BITMAP_SCALE = 1;
    /**
     * 此次分享的运动类型
     */
    private int sportType;
    /**
     * Read from the "sport_report" argument; the header, detail grid and profile all read from it.
     */
    private SportBasicReport report;
    /**
     * Looked up in SportDataCache by the argument time stamp; null means the workout has no track,
     * which hides the map, shows the second logo and switches every capture to a plain scroll-view
     * screenshot.
     */
    private GpsValues gpsValues;
    /**
     * Rebuilt by loadPathPoints, which clears it first so a repeated refresh does not append a
     * second copy of the route.
     */
    private List<LatLng> pathPoints = new ArrayList<>();
    private List<GpsSegment> gpsPoints = new ArrayList<>();
    // 地图对象
    private AMap aMap;
    /**
     * Passed to SportMapMarkers.moveCameraToBounds when the camera is fitted to the route.
     */
    public static final int PATH_POINT_LIMIT = 250;
    private ArticleRecord userInfo = null;


    private DetailAdapter detailAdapter;

    // 运动详情适配器的data
    private List<DetailItem> details;

    /**
     * Passed to the marker style factories; the detail grid uses its own span count of 2.
     */
    public static final int SPAN_COUNT = 5;

    private NestedScrollView scrollShare;
    /**
     * Created lazily by showProgressDialog and dismissed by showShareImage once an image is ready.
     */
    LoadingDialog progressDialog;
    /**
     * Created once by initMapCallback and handed to both marker animations; when it runs, it marks
     * the map as drawn and starts the capture.
     */
    ActionCallback mapCallback;

    /**
     * 分享用的Bitmap
     */
    Bitmap shareBitmap = null;

    /**
     * 为true时地图尚未绘制完成
     */
    boolean captureNeeded = true;

    // 截图的根视图
    NestedScrollView scrollContent;
    DataShareProfileView2 profileView;
    TitleBar titleBar;
    FrameLayout mapContainer;
    MapView mapView;

    private DataShareBottomQRView qrView;
    private ImageView shareImage1;
    private ImageView shareImage2;

    private ShareLogoContainer logoContainer;

    @Override
    protected void initView(View rootView) {

    }

    /**
     * readArguments must run before the views are bound, because the logo visibility, header text
     * and detail list read sportType, report and gpsValues. mapView.onCreate must come before
     * setupMapSettings, which must come before applyCustomMapStyle, because the style is applied
     * through aMap.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_share_path_long_pic, container, false);
        readArguments(getArguments());
        anchorView = rootView.findViewById(R.id.contentView);
        scrollContent = rootView.findViewById(R.id.nestScroll);
        profileView = rootView.findViewById(R.id.profile);
        titleBar = rootView.findViewById(R.id.title_bar);
        titleBar.setRightIconResource(R.drawable.ic_share_black_24dp);
        qrView = rootView.findViewById(R.id.shareQRView);
        shareImage1 = rootView.findViewById(R.id.imgShare1);
        shareImage2 = rootView.findViewById(R.id.imgShare2);
        scrollShare = rootView.findViewById(R.id.scrollShare);
        logoContainer = rootView.findViewById(R.id.shareLogoContainer1);
        ShareLogoContainer shareLogoContainer2 = rootView.findViewById(R.id.shareLogoContainer2);
        mapContainer = rootView.findViewById(R.id.mapContainer);

        // The second logo container is shown only for workouts without a track.
        shareLogoContainer2.setVisibility(gpsValues != null ? View.GONE : View.VISIBLE);
        // 创建地图
        mapView = rootView.findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        setupMapSettings();
        applyCustomMapStyle();
        // 初始化运动详情的RecyclerView
        initRecyclerView(rootView);

        bindHeaderViews(rootView);

        loadQrCode();

        return rootView;
    }

    @Override
    protected void onRightImageClick() {
        showSharePopup();
    }

    /**
     * With a track, sharing goes through shareToWeChat. Without one, the scroll view is captured
     * on demand if no bitmap is cached, and it is shared at once.
     */
    @Override
    protected void onShareTarget(int target) {
        if (gpsValues != null)
            shareToWeChat(target);
        else {

            if (hasNoShareBitmap()) {
                // 直接截图
                Bitmap bitmapShare = BitmapSaver.captureScrollView(scrollContent);
                shareBitmap = Bitmap.createScaledBitmap(bitmapShare, bitmapShare.getWidth() / 1, bitmapShare.getHeight() / 1, true);
            }
            WxShareHelper.getInstance().shareBitmap(shareBitmap, mActivity.getString(com.hm.opuslib.R.string.app_name), getString(R.string.share_sport_desc),
                target);
        }
    }


    @Override
    protected View getTitleBar() {
        return titleBar;
    }

    /**
     * aMap is nulled so that a later setupMapSettings call fetches and configures a fresh map
     * object.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        shareBitmap = null;
        mapView.onDestroy();
        aMap = null;
    }

    /**
     * New arguments make the cached picture stale, so it is dropped and the next visit or share
     * rebuilds it; the map is not redrawn here.
     */
    @Override
    public void onNewIntent(Bundle bundle) {
        super.onNewIntent(bundle);
        readArguments(bundle);
        shareBitmap = null;
    }

    /**
     * pause, resume, save-state and destroy are forwarded to MapView, as the AMap view needs its
     * host's lifecycle.
     */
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
    public void onSaveInstanceState(@NotNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * The cached user info is loaded here for the profile header; the map and profile are drawn
     * only when a report was passed and the base class reports isPrepared.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        userInfo = UserInfoManager.getInstance().getCachedUserInfo();
        if (report != null) {
            if (isPrepared) {
                refreshMapContent();
                bindProfileView();
            }
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();

        // With no cached picture, the loading dialog is shown. If the map has already finished
        // drawing, the capture starts here; otherwise mapCallback starts it later.
        if (hasNoShareBitmap()) {
            showProgressDialog();

            if (!captureNeeded) {
                captureMapScreenshot();
            }
        } else
            showShareImage(shareBitmap);

        // Without a track, the scroll content is always recaptured after layout via post, even if
        // a bitmap was cached, and that capture replaces it.
        if (gpsValues == null) {
            scrollContent.post(() -> {
                // 直接截图
                Bitmap bitmapShare = BitmapSaver.captureScrollView(scrollContent);
                shareBitmap = Bitmap.createScaledBitmap(bitmapShare, bitmapShare.getWidth() / 1, bitmapShare.getHeight() / 1, true);
                showShareImage(shareBitmap);
            });
        }

    }


    // -------------------------------------------- 地图渲染 --------------------------------------------

    /**
     * 刷新地图
     */
    private void refreshMapContent() {
        // Only a track gets a map; otherwise the whole map container is hidden so the captured
        // image has no empty map area.
        if (gpsValues != null) {
            // 加载轨迹点
            loadPathPoints();
            // 绘制图表
            drawMapContent();
        } else {
            // 无轨迹，隐藏地图
            mapContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 设置地图
     */
    private void setupMapSettings() {
        // The guard makes only the first call after the map object is lost fetch and configure it;
        // all gestures are off, so the map stays at the camera position set in drawMapContent.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.setMyLocationEnabled(false);
            UiSettings uiSettings = aMap.getUiSettings();
            uiSettings.setMyLocationButtonEnabled(false);
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setAllGesturesEnabled(false);
            uiSettings.setLogoBottomMargin(-80);
        }
    }

    /**
     * 分享图片是否不存在
     */
    private boolean hasNoShareBitmap() {
        // True when nothing is cached or the cached bitmap has been recycled; share, save and
        // onVisible all use it to decide whether to capture again.
        return shareBitmap == null || shareBitmap.isRecycled();
    }

    /**
     * Counts missing-style attempts for the life of the fragment and is never reset.
     */
    private int retryCount;

    /**
     * 设置自定义样式
     */
    private void applyCustomMapStyle() {
        // Trace with the style file missing: retryCount becomes 1, the assets are copied and the
        // method calls itself. If the file is still missing, retryCount becomes 2, the assets are
        // copied again and there is no further call. The missing-file message is logged on each of
        // these passes.
        String styleDir = FileUtil.getAmapDir();
        // 分享地图样式
        File file = new File(styleDir, "style_share.data");
        if (file.exists()) {
            CustomMapStyleOptions customMapStyleOptions = new CustomMapStyleOptions();
            customMapStyleOptions.setEnable(true);
            customMapStyleOptions.setStyleDataPath(file.getAbsolutePath());
            aMap.setCustomMapStyle(customMapStyleOptions);
        } else {
            retryCount++;
            FileUtil.copyAssetFiles(mActivity, "config", styleDir);
            if (retryCount < 2)
                applyCustomMapStyle();
            FitnessLogger.logVerbose(TAG, "自定义样式文件不存在");
        }
    }

    private void loadPathPoints() {
        // Both lists are cleared and refilled from gpsValues, which must not be null here;
        // refreshMapContent checks that before calling.
        if (pathPoints.size() > 0) {
            pathPoints.clear();
        }
        pathPoints.addAll(SportMapMarkers.toLatLngList(gpsValues.locationList));
        if (gpsPoints.size() > 0)
            gpsPoints.clear();
        gpsPoints.addAll(SportMapMarkers.getGpsSegments(gpsValues));
    }

    /**
     * 绘制地图
     */
    private void drawMapContent() {
        // 计算合适的缩放等级
        SportMapMarkers.moveCameraToBounds(aMap, pathPoints, PATH_POINT_LIMIT);
        // 添加地图背景
        addMapOverlay();
        // 运动轨迹
        drawRouteLines();
        // GPS信号图
        drawGpsSegments();
        // 开始结束图标
        drawRouteMarkers();
    }

    /**
     * 添加地图背景
     */
    private void addMapOverlay() {
        // 路径的中点坐标
        LatLng centerPoint = SportMapMarkers.centerOf(pathPoints);
        // A 10000 by 10000 background image, at 0.9 transparency, is centered on the route's
        // center point. It sits at z-index 1, so the polylines at z-index 2 draw above it.
        GroundOverlayOptions overlayOptions = new GroundOverlayOptions()
            .position(centerPoint, 10000f, 10000f)
            .image(BitmapDescriptorFactory.fromResource(R.drawable.amap_bg))
            .zIndex(1f)
            .transparency(0.9f);
        aMap.addGroundOverlay(overlayOptions);
    }

    /**
     * 绘制图标
     */
    private void drawRouteMarkers() {
        // The start marker animation gets the same callback as the end marker, so whichever calls
        // back triggers the screenshot.
        initMapCallback();
        SportMapMarkers.addFirstMarkerAnimated(mActivity, aMap,
            pathPoints, mapCallback,
            SportMapMarkers.createBoardStyleSized(16, 16, SPAN_COUNT));
    }

    private void initMapCallback() {
        if (mapCallback == null) {
            mapCallback = () -> {
                captureNeeded = false;
                captureMapScreenshot();
            };
        }
    }

    /**
     * With a track, the map screenshot is laid onto a full capture of the scroll content. Without
     * one, only the scroll content is captured, after layout via post. Either way the result goes
     * into shareBitmap and is shown.
     */
    private void captureMapScreenshot() {
        if (gpsValues != null) {
            // 截取地图
            aMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
                @Override
                public void onMapScreenShot(Bitmap bitmap) {
                }

                @Override
                public void onMapScreenShot(Bitmap bitmap, int i) {
                    // A null screenshot leaves shareBitmap empty and the dialog showing; a later
                    // share or save sees no bitmap and captures again.
                    if (bitmap == null)
                        return;

                    // 外边框背景
                    Bitmap bitmapRoot = BitmapSaver.captureScrollView(scrollContent);
                    // 叠加图表
                    Bitmap rootBitmap = Bitmap.createBitmap(bitmapRoot.getWidth(), bitmapRoot.getHeight(), Bitmap.Config.RGB_565);
                    // 图标
                    Bitmap bitmapLogo = BitmapSaver.captureView(logoContainer);
                    Canvas canvas = new Canvas(rootBitmap);
                    // The layers are drawn in order: the scroll capture as the base, the map
                    // screenshot at the top-left origin over it, then the logo inset 15dp from the
                    // top-left corner.
                    canvas.drawBitmap(bitmapRoot, 0, 0, null);
                    canvas.drawBitmap(bitmap, 0, 0, null);
                    canvas.drawBitmap(bitmapLogo, DensityUtils.dpToPx(15.0F), DensityUtils.dpToPx(15.0F), null);
                    canvas.save();
                    canvas.restore();

                    shareBitmap = Bitmap.createScaledBitmap(rootBitmap,
                            rootBitmap.getWidth() / 1,
                            rootBitmap.getHeight() / 1, true);

                    showShareImage(shareBitmap);
                }
            });
        } else {
            scrollContent.post(() -> {
                // 直接截图
                Bitmap bitmapShare = BitmapSaver.captureScrollView(scrollContent);
                shareBitmap = Bitmap.createScaledBitmap(bitmapShare, bitmapShare.getWidth() / 1, bitmapShare.getHeight() / 1, true);
                showShareImage(shareBitmap);
            });
        }
    }

    /**
     * 画路径点
     */
    private void drawRouteLines() {
        // Both marker methods call initMapCallback, so whichever of them runs first creates the
        // shared callback.
        initMapCallback();
        SportMapMarkers.addLastMarkerAnimated(mActivity, aMap,
            pathPoints, mapCallback,
            SportMapMarkers.createStyle(16, 16, SPAN_COUNT));
    }

    /**
     * 画GPS质量
     */
    private void drawGpsSegments() {
        // Each segment becomes its own polyline; an empty list draws nothing.
        if (gpsPoints.size() > 0) {
            for (int i = 0; i < gpsPoints.size(); i++) {
                drawGpsSegment(gpsPoints.get(i));
            }
        }
    }

    private void drawGpsSegment(GpsSegment gpsPoint) {
        List<LatLng> list = GpsSegment.toLatLngList(gpsPoint.points);
        // Segments of type 1 are drawn as a dotted, translucent black line; every other type is
        // drawn as a solid green line.
        boolean gpsSignalEnough = gpsPoint.type == 1;
        drawPolyline(list, gpsSignalEnough);
    }

    /**
     * 在地图上画线
     *
     * @param gpsSignalEnough 为true时画虚线
     */
    private void drawPolyline(List<LatLng> list, boolean gpsSignalEnough) {
        // 路径宽度
        final int POLYLINE_WIDTH = DensityUtils.dpToPx(5.0F);
        // Both styles use a 5dp width and z-index 2, so GPS segments sit above the ground overlay.
        if (gpsSignalEnough)
            aMap.addPolyline(
                new PolylineOptions().
                    addAll(list).
                    width(POLYLINE_WIDTH).
                    setDottedLine(true).
                    zIndex(2f).
                    color(ColorUtil.getColor(R.color.black_20_transparent)));
        else
            aMap.addPolyline(
                new PolylineOptions().
                    addAll(list).
                    width(POLYLINE_WIDTH).
                    useGradient(false).
                    zIndex(2f).
                    color(ColorUtil.getColor(R.color.sport_path_green_bg_color)));
    }

    // -------------------------------------------- 地图渲染 --------------------------------------------

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_share_path_long_pic;
    }

    /**
     * A track picture goes into the scroll container's second image. A trackless one goes into the
     * first image, and the scroll container is hidden. In both cases a loading dialog that exists
     * is dismissed.
     */
    private void showShareImage(Bitmap shareBitmap) {
        if (gpsValues != null) {
            scrollShare.setVisibility(View.VISIBLE);
            shareImage1.setVisibility(View.GONE);
            shareImage2.setImageBitmap(shareBitmap);
        } else {
            scrollShare.setVisibility(View.GONE);
            shareImage1.setVisibility(View.VISIBLE);
            shareImage1.setImageBitmap(shareBitmap);
        }

        if (progressDialog != null)
            progressDialog.dismiss();
    }

    /**
     * A null bundle leaves every field as it was. Missing keys give sport type 22, a null report
     * and time stamp 0, and the GPS lookup result may be null.
     */
    private void readArguments(Bundle arguments) {
        if (arguments != null) {
            sportType = arguments.getInt("sport_type", 22);
            report = (SportBasicReport) arguments.getSerializable("sport_report");
            long timeStamp = arguments.getLong("time_stamp");
            /*
             * 以下代码只用于GPS相关的数据绘制
             */
            gpsValues = SportDataCache.getInstance().getGpsValues(timeStamp);
        }
    }

    private void bindProfileView() {
        // Called only from onActivityCreated after report was checked for null.
        profileView.bindProfile(userInfo, report.timeStamp);
    }

    private void showProgressDialog() {
        // The dialog is built once with a 500 ms minimum show time and can be cancelled; later
        // calls only show it again.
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
     * 绑定头部视图数据
     */
    private void bindHeaderViews(View rootView) {
        TextView txtSportName = rootView.findViewById(R.id.txtSportName);
        TextView txtDistance = rootView.findViewById(R.id.txtDistance);

        txtSportName.setText(SportTypeUtils.getLocalizedTypeName(sportType));
        String descDistance;
        // Calorie sports show calories. Other sports show the report distance, formatted with its
        // unit and one decimal place. If the distance is null, the method returns early and
        // txtDistance keeps its layout text.
        if (BitmapSaver.isCalorieSport(sportType)) {
            descDistance = getString(R.string.sport_share_calorie_desc, report.calories);
        } else {
            Integer distance = report.distance;
            if (distance != null)
                descDistance = FitnessUtils.formatDistanceWithUnit(mActivity, distance.intValue(), 1);
            else
                return;
        }
        txtDistance.setText(descDistance);
    }

    private void initRecyclerView(View parent) {
        RecyclerView recyclerView = parent.findViewById(R.id.recycler_detail);
        // 所有的运动数据项
        details = new ArrayList<>();
        // The grid shows two columns with matching spacing; details is the list the adapter holds,
        // so refreshDetailList fills it in place.
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));
        recyclerView.addItemDecoration(new GridSpacingDecoration(2));
        detailAdapter = new DetailAdapter(mActivity, details);
        recyclerView.setAdapter(detailAdapter);
        refreshDetailList();
    }

    private void refreshDetailList() {
        // BitmapSaver fills the shared list with the detail types for this sport, and
        // notifyDataSetChanged then redraws the grid.
        BitmapSaver.fillDetails(details, mActivity, report, BitmapSaver.getDetailTypes(sportType));
        detailAdapter.notifyDataSetChanged();
    }

    private void loadQrCode() {
        // A QR image cached as qrLogo.jpg in the image folder is used if it decodes. Otherwise it
        // is built once on a background thread and saved to that path, so later opens read the
        // file.
        String shareQrImagePath = FileUtil.getImageDir() + File.separator + "qrLogo.jpg";
        Bitmap shareQrImage = BitmapFactory.decodeFile(shareQrImagePath);
        // 如果不存在，就生成，放在后台线程
        if (shareQrImage == null) {
            Thread thread = new Thread(() -> {
                Bitmap logo = BitmapFactory.decodeResource(
                    getResources(),
                    R.mipmap.ic_launcher
                );
                // The download URL is encoded at 80dp with the launcher icon as the center logo.
                // The view update is posted to the UI thread, while the file is written on the
                // worker thread.
                Bitmap bmpQr = QRCodeEncoder.syncEncodeQRCode(WebUrlProvider.getDownloadUrl(), DensityUtils.dpToPx(80F), Color.BLACK, logo);
                mActivity.runOnUiThread(() -> qrView.qrImage.setImageBitmap(bmpQr));
                BitmapUtil.saveToFile(bmpQr, shareQrImagePath);
            });
            thread.start();
        } else {
            LogUtils2.logInfo(TAG, " Get QR_Logo bitmap from file exist!");
            qrView.qrImage.setImageBitmap(shareQrImage);
        }
    }

    /**
     * If no picture is cached, this call only starts a capture; nothing is shared until a later
     * call finds the bitmap.
     */
    public void shareToWeChat(final int target) {

        if (hasNoShareBitmap()) {
            captureMapScreenshot();
        } else {
            WxShareHelper.getInstance()
                .shareBitmap(shareBitmap, getString(com.hm.opuslib.R.string.app_name),
                    getString(R.string.share_sport_desc), target);
        }
    }

    @Override
    protected void onSaveImage() {
        // As with sharing, a missing picture only triggers a capture, and the gallery save happens
        // on a later call once shareBitmap exists.
        if (hasNoShareBitmap()) {
            captureMapScreenshot();
        } else {
            BitmapSaver.saveToGallery(mActivity, shareBitmap);
        }

    }

}
