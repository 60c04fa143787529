/*
 * Plays a GPS track as an animated route on a satellite Mapbox map and can capture that playback
 * to a video file through MediaProjection. onCreateView reads the arguments and binds the views.
 * onActivityCreated calls initMap, which copies the track into the shared lists and then, once the
 * map and style are ready, draws the full route with kilometre markers as a preview and hooks up
 * the action view. Recording runs startScreenRecord, then the capture request and
 * onActivityResult, then beginRecording, startRecording and startRecordingFlow. That flow resets
 * the layers, runs the camera and start-marker animations, then the dot animation, with
 * endShareAnimation leading to endRecording. The animation frames share currentIndex, lastIndex,
 * the point lists and symbolLayers, and the recording steps share recorder, virtualDisplay and
 * mediaProjection.
 */
package com.xiaomi.wearable.data.sportmodel.share.mapbox;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaFormat;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.mapbox.geojson.Feature;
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
import com.mapbox.mapboxsdk.utils.BitmapUtils;
import com.xiaomi.common.util.DensityUtils;
import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.common.base.ui.BaseFragment;
import com.xiaomi.wearable.common.db.table.ArticleRecord;
import com.xiaomi.wearable.common.util.ColorUtil;
import com.xiaomi.wearable.common.util.LogUtils2;
import com.xiaomi.wearable.common.util.PermissionHelper;
import com.xiaomi.wearable.common.widget.dialog.MLAlertDialog;
import com.xiaomi.wearable.data.sportmodel.SportDataCache;
import com.xiaomi.wearable.data.sportmodel.recorder.CodecQuery;
import com.xiaomi.wearable.data.sportmodel.recorder.ScreenRecorder;
import com.xiaomi.wearable.data.sportmodel.recorder.ScreenSize;
import com.xiaomi.wearable.data.sportmodel.map.MapAnimators;
import com.xiaomi.wearable.data.sportmodel.map.MapUtils;
import com.xiaomi.wearable.data.sportmodel.share.ShareCancelListener;
import com.xiaomi.wearable.data.sportmodel.share.ShareCanvasItem;
import com.xiaomi.wearable.data.sportmodel.share.view.DataShareProfileView;
import com.xiaomi.wearable.data.sportmodel.share.view.ShareSportActionView;
import com.xiaomi.wearable.data.sportmodel.share.view.ShareSportInfoView;
import com.xiaomi.wearable.data.sportmodel.swim.detail.adapter.DetailItem;
import com.xiaomi.wearable.data.view.DataTitleShareVideo;
import com.xiaomi.wearable.fitness.getter.sport.report.SportBasicReport;
import com.xiaomi.wearable.fitness.parser.sport.gps.data.GpsSegment;
import com.xiaomi.wearable.fitness.parser.sport.gps.data.GpsValues;
import com.xiaomi.wearable.fitness.parser.sport.gps.data.Location;
import com.xiaomi.wearable2.R;
import app.prefs.UserInfoManager;
import lib.core.module.common.share.BitmapSaver;

import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * MediaProjection, VirtualDisplay and the projection callback used below need API level 21.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class SharePathVideoMapboxFragment extends BaseFragment implements DataTitleShareVideo.TitleBarClickListener{

    private static final String TAG = "SharePathVideoMapboxFragment";
    private static final float LINE_WIDTH = 5f;
    /**
     * Request code for the screen-capture intent; onActivityResult ignores results carrying any
     * other code.
     */
    private static final int REQUEST_SCREEN_CAPTURE = 1;
    /**
     * The dot source and layer are removed when the dot animation ends and in resetLayers, so they
     * must be added again through addLayers before another playback.
     */
    private static final String DOT_SOURCE_ID = "dot-source-id";
    private static final String DOT_MARKER_IMAGE = "dot-moving-marker";
    private static final String LINE_SOURCE_ID = "line-source-id";
    private static final String LINE_LAYER_ID = "line-layer-id";
    private static final String DOT_LAYER_ID = "dot_layer_id";
    /**
     * Length of the dot animation, also passed to shareInfoView.hideDistance so the card animation
     * lasts as long as the route playback.
     */
    private static final int PLAY_DURATION_MS = 8000;
    /**
     * Splits the track for camera work. With 100 points, the first 40 (100 / 2.5) set the opening
     * camera bounds, and the camera follows the dot only while currentIndex is between 41 and 97.
     */
    private static final float SAMPLE_DIVISOR = 2.5f;
    /**
     * Broadcast action handled by stopReceiver, which is registered in startRecording and calls
     * finishRecording.
     */
    public static final String ACTION_STOP = "com.xiaomi.wearable.action.STOP";

    private MapView mapView;
    MapboxMap mapboxMap;
    private DataTitleShareVideo titleBar;
    private DataShareProfileView profileView;
    ShareSportInfoView shareInfoView;
    private ShareSportActionView actionView;
    private GpsValues gpsValues;
    private ArticleRecord sportRecord = null;

    /**
     * routePath is the whole trace in screen coordinates, built once the camera has been fitted.
     * linePath is cleared and refilled on every frame with the part of the current segment already
     * travelled.
     */
    private Path routePath, linePath;
    private PathMeasure pathMeasure;
    /**
     * locationPoints holds every track point and draws the full route in the preview. linePoints
     * grows during playback and holds only the points accepted by addRoutePoint.
     */
    private List<Point> locationPoints = new ArrayList<>();
    private List<Point> linePoints = new ArrayList<>();

    // 轨迹点、公里点
    List<Location> locations = new ArrayList<>();
    private List<Location> kilometerLocations = new ArrayList<>();

    /**
     * Positions accepted during playback; the camera-follow window in startPathAnimation is a
     * sub-list of this list.
     */
    private List<LatLng> latLngs = new ArrayList<>();
    /**
     * Every track point as a LatLng. Its size gates the style setup and sets the camera-follow and
     * opening-bounds ranges.
     */
    List<LatLng> originalLatLngs = new ArrayList<>(); // original

    private List<GpsSegment> gpsPoints = new ArrayList<>();
    /**
     * Every marker layer added to the style, so resetLayers can remove each layer and its source
     * before another playback.
     */
    List<SymbolLayer> symbolLayers = new ArrayList<>();
    private GeoJsonSource dotSource;
    private GeoJsonSource lineSource;

    /**
     * Holds the bearing from the current location to the next one, set by updateSegmentLength and
     * compared against the dot's bearing in the frame listener.
     */
    private float segmentLength;
    /**
     * Route pieces whose widths are summed in updatePosition as along-route lengths to find which
     * piece the dot is on.
     */
    private List<ShareCanvasItem> segments;
    private LatLng centerLatLng;
    /**
     * Metres per pixel at the route centre when the map became ready. updatePosition divides it by
     * the current value to rescale pixel lengths after the camera zooms.
     */
    private double mapScale;
    private float totalLength;
    /**
     * currentIndex is the segment the dot is on this frame and lastIndex is the one from the
     * previous frame. A rise from lastIndex to currentIndex triggers marker pulses and a bearing
     * update.
     */
    private int currentIndex;
    private int lastIndex;
    private MediaProjectionManager projectionManager;
    private MediaProjection mediaProjection;
    private ValueAnimator pathAnimator;
    ValueAnimator endAnimator;
    private ValueAnimator progressAnimator;
    private VirtualDisplay virtualDisplay;
    private String[] codecNames;
    private ScreenRecorder recorder;
    private List<DetailItem> sportInfoItems = new ArrayList<>();
    private SportBasicReport sportReport;
    private int sportType;
    private PathMeasure segmentMeasure;
    /**
     * Number of accepted points at the first frame of camera following. After that frame the
     * camera fits the last frozenCount points, a sliding window of fixed size.
     */
    private int frozenCount = 0;
    private boolean firstFrame = true;
    /**
     * Dot screen position filled by updatePosition. An x of 0 is read as "not placed yet" and that
     * frame is skipped.
     */
    private float[] dotPosition = new float[2];
    private float[] dotTangent = new float[2];

    private RecordStatue recordStatus = RecordStatue.INIT;
    boolean recordFinished = false;

    public enum RecordStatue {INIT, RECORDING, END, RESET}

    @Override
    protected void initView(View view) {
        setStatusBarFontBlack(false);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Mapbox must be initialised with the access token before the layout containing the
        // MapView is inflated.
        Mapbox.getInstance(mActivity, getString(R.string.mapbox_key));
        View view = inflater.inflate(R.layout.fragment_share_path_mapbox_video, container, false);
        projectionManager = (MediaProjectionManager) WearableApplication.getInstance().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        DensityUtils.init(mActivity);
        // The callback fills codecNames with the AVC encoders found, and beginRecording later
        // reads its first entry.
        CodecQuery.findEncodersByType(MediaFormat.MIMETYPE_VIDEO_AVC, infos -> {
            codecNames = MapUtils.codecNames(infos);
        });
        // Arguments are parsed before binding, because bindReport reads the sportType, sportReport
        // and sportInfoItems that parseArguments sets.
        parseArguments(getArguments());
        titleBar = view.findViewById(R.id.title_bar_share_video);
        mapView = view.findViewById(R.id.map);
        profileView = view.findViewById(R.id.profile);
        shareInfoView = view.findViewById(R.id.shareSportInfoView);
        actionView = view.findViewById(R.id.shareSportActionView);
        actionView.setTrackPoints(originalLatLngs);
        shareInfoView.bindReport(sportType, sportReport, sportInfoItems);
        // The MapView needs its lifecycle calls forwarded, starting with onCreate here; the other
        // lifecycle overrides below forward the rest.
        mapView.onCreate(savedInstanceState);
        titleBar.setOnTitleBarClickListener(this);
        return view;
    }

    private void initMap() {
        // Without GPS values there is no track, so no map work is started.
        if(gpsValues == null){
            return;
        }
        // 数据预处理
        loadRouteData();

        // 异步加载map动画效果
        mapView.getMapAsync((OnMapReadyCallback) mapbox -> {
            mapboxMap = mapbox;
            UiSettings uiSettings = mapboxMap.getUiSettings();
            // User gestures are turned off, so the camera moves only through the animations in
            // this class.
            uiSettings.setAllGesturesEnabled(false);
            uiSettings.setLogoEnabled(false);
            uiSettings.setAttributionEnabled(false);
            uiSettings.setCompassEnabled(false);

            // The camera is fitted before the segments and trace are built, and those builds take
            // the map in that fitted state. mapScale records the scale at that moment for
            // updatePosition.
            MapUtils.moveCameraToBounds(mapboxMap, originalLatLngs, 300);
            segments = MapUtils.buildRouteSegments(mapboxMap, locations);
            routePath = MapUtils.buildTracePath(mapboxMap, locations);

            linePath = new Path();
            pathMeasure = new PathMeasure(routePath, false);
            totalLength = pathMeasure.getLength();
            centerLatLng = MapUtils.centerOf(originalLatLngs);
            mapScale = mapboxMap.getProjection().getMetersPerPixelAtLatitude(centerLatLng.getLatitude());

            mapboxMap.setStyle(new Style.Builder().fromUri("mapbox://styles/mapbox/satellite-v9"), style -> {
                // Layers and click listeners are set up only when the track has at least one
                // point.
                if (originalLatLngs.size() > 0) {
                    setupLayers(style);
                    actionView.setPlayClickListener(new RecordResetClickListener(this, style));
                    actionView.setSaveVideoClickListener(new ScanPermissionClickListener(this));
                    actionView.setContainerClickListener(new ShareClickListener(this));
                }
            });
        });
    }

    private void hideTitleBar() {
        titleBar.setVisibility(View.INVISIBLE);
    }

    private void requestScreenCapture() {
        Intent captureIntent = projectionManager.createScreenCaptureIntent();
        startActivityForResult(captureIntent, REQUEST_SCREEN_CAPTURE);
    }

    /**
     * Checks the location after each segment index passed since the last frame and pulses a marker
     * where that location has a kilometre value above 0. For example, lastIndex 3 and currentIndex
     * 6 check locations 4, 5 and 6, skipping any index past the end of the list.
     */
    private void updateKilometerMarkers() {
        if (currentIndex > lastIndex) {
            int size = locations.size();
            mapboxMap.getStyle((Style.OnStyleLoaded) style -> {
                for (int index = lastIndex; index < currentIndex; index++) {
                    int loc = index + 1;
                    if (loc < size) {
                        Location location = locations.get(loc);
                        if (location.kilometer > 0) {
                            Point point = MapUtils.toPoint(location);
                            // Each pulse layer is kept in symbolLayers so a later reset can remove
                            // it.
                            ValueAnimator animator = MapAnimators.createMarkerPulseAnimator(mActivity, style, point, location.kilometer, 300, returnedSymbolLayer -> symbolLayers.add(returnedSymbolLayer));
                            animator.start();
                        }
                    }
                }
            });
        }
    }

    private void updateProfileView() {
        // Stays empty when there are no GPS values, so the profile is bound with an empty date.
        String dateStr = "";
        if (gpsValues != null) {
            dateStr = PaceFormatter.formatTimestamp(gpsValues.timeStamp, "yyyy/MM/dd  HH:mm");
        }
        profileView.bindProfile(sportRecord, dateStr);
    }

    @Override
    public void onBack() {
        showGiveUpDialog();
    }

    private void showGiveUpDialog() {
        // 录制完成后，直接退出
        if (recordFinished) {
            finish();
        }
        // Confirming sets the RESET status and closes the activity; cancelling only dismisses the
        // dialog.
        new MLAlertDialog.Builder(mActivity)
                .setTitle3("")
                .setMessage(getString(R.string.sport_share_record_give_up_confirm))
                .setPositiveButton(R.string.common_ok, (dialog, which) -> {
                    setRecordStatus(RecordStatue.RESET);
                    mActivity.finish();
                })
                .setNegativeButton(R.string.common_cancel, null)
                .create()
                .show();
    }

    @Override
    public void onVolumeChanged(boolean showAll) {
        // 当前页面不需要关心
    }

    private void showTitleBar() {
        titleBar.setVisibility(View.VISIBLE);
    }

    private void startPathAnimation() {
        // Zeroing the position makes the frame listener skip frames until updatePosition has
        // placed the dot.
        dotPosition[0] = 0;
        dotPosition[1] = 0;
        dotTangent[0] = 0;
        dotTangent[1] = 0;

        // FractionEvaluator ignores the start and end values and returns the interpolated
        // fraction. The animated value therefore runs from 0 to 1, and updatePosition scales it by
        // totalLength.
        progressAnimator = ValueAnimator.ofObject(new FractionEvaluator(), 0, pathMeasure.getLength());
        progressAnimator.setDuration(PLAY_DURATION_MS);
        progressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        progressAnimator.addUpdateListener(animation -> {
            float progress = (float) animation.getAnimatedValue();
            updatePosition(progress);
            if (dotPosition[0] == 0) {
                return;
            }
            updateSegmentLength();
            updateKilometerMarkers();
            PointF screenPoint = new PointF(dotPosition[0], dotPosition[1]);
            LatLng latLng = mapboxMap.getProjection().fromScreenLocation(screenPoint);
            Point point = Point.fromLngLat(latLng.getLongitude(), latLng.getLatitude());
            // A point is drawn for the first five segments, or when the bearing from the current
            // location to the dot is within 5 degrees of the current segment's bearing. This
            // leaves out dot positions that point away from the route direction.
            float bearing = MapUtils.bearingToPoint(locations.get(currentIndex), point);
            if (currentIndex < 5 || Math.abs(bearing - segmentLength) < 5) {
                addRoutePoint(point);
            }
            int size = originalLatLngs.size();
            // Example: with 100 points the camera follows from index 41 through 97, keeping the
            // opening and closing views fixed.
            if (currentIndex > size / SAMPLE_DIVISOR && currentIndex < size - 2) {
                if (firstFrame) {
                    frozenCount = latLngs.size();
                    firstFrame = false;
                }
                int pointCount = latLngs.size();
                // latLngs only grows during a run, so it always holds at least frozenCount points
                // and this sub-list stays in range.
                List<LatLng> frozenLatLngs = latLngs.subList(pointCount - frozenCount, pointCount);
                MapUtils.moveCameraToBoundsWithCallback(mapboxMap, frozenLatLngs, 100, 20, null);
            }
            lastIndex = currentIndex;
        });
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // When the dot reaches the end, its layer and source are removed and the pulse
                // runs over the whole track. The pulse's end listener carries the flow forward.
                mapboxMap.getStyle((Style.OnStyleLoaded) style -> {
                    // stop path update
                    style.removeLayer(DOT_LAYER_ID);
                    style.removeSource(DOT_SOURCE_ID);
                    // start marker pulse
                    MapAnimators.startMarkerPulse(mActivity, style, originalLatLngs, new RecordAnimationEndListener(SharePathVideoMapboxFragment.this), returnedSymbolLayer -> {
                        symbolLayers.add(returnedSymbolLayer);
                    });
                });
            }
        });
        progressAnimator.start();
    }

    private void startRecording() {
        // Does nothing if no recorder was created, for example after the record file could not be
        // made.
        if (recorder == null) {
            return;
        }
        recorder.start();
        startRecordingFlow();
        // The receiver is registered only once recording starts; stopRecorder unregisters it.
        mActivity.registerReceiver(stopReceiver, new IntentFilter(ACTION_STOP));
    }

    private void startScreenRecord() {
        // A projection granted earlier is reused; otherwise the user is asked, and
        // onActivityResult continues the flow.
        if (mediaProjection == null) {
            requestScreenCapture();
        } else {
            beginRecording(mediaProjection);
        }
    }

    private void startRecordingFlow() {
        // Hides the title bar and, after 500 ms, clears the preview layers and starts the opening
        // animations.
        setRecordStatus(RecordStatue.RECORDING);
        mapboxMap.getStyle((Style.OnStyleLoaded) style -> {
            hideTitleBar();
            new Handler().postDelayed(() -> {
                resetLayers(style);
                startMarkerAnimation(style, true);
            }, 500);
        });
    }

    private void stopRecorder() {
        if (recorder != null) {
            recorder.quit();
        }
        recorder = null;
        // unregisterReceiver throws when the receiver is not registered, which happens when
        // recording never started, so that failure is ignored here.
        try {
            mActivity.unregisterReceiver(stopReceiver);
        } catch (Exception e) {
        }
    }

    private BroadcastReceiver stopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_STOP.equals(intent.getAction())) {
                finishRecording();
            }
        }
    };

    private void finishRecording() {
        // Plays the route animation, then after 2600 ms has the saved file scanned into the media
        // store, stops the recorder and shows the share layout.
        actionView.playRouteAnimation(mapboxMap);
        new Handler().postDelayed(() -> {
            // recorder is read inside the delayed task and may already have been cleared by
            // stopRecorder, in which case nothing more is done here;
            // stopRecorder is called here, after the saved path has been used.
            if (recorder == null) {
                return;
            }
            File recordFile = new File(recorder.getSavedPath());
            Uri uri = Uri.fromFile(recordFile);
            if (uri != null) {
                LogUtils2.logInfo(TAG, "Recorder stopped!  Saved file " + recordFile);
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                mActivity.sendBroadcast(intent);
            }
            stopRecorder();
            ToastUtil.showToast(mActivity, R.string.common_save_success);
            actionView.showWxLayout();
        }, 2600);
    }

    private void endRecording() {
        // Marks the END status and shows the title bar. The recording is finished only if a
        // recorder is still active.
        setRecordStatus(RecordStatue.END);
        showTitleBar();
        if (recorder != null) {
            finishRecording();
        }
    }

    final void startScreenRecordWithAnimation() {
        // Screen recording starts only once the hide animation of the action view has ended.
        actionView.hideContent(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                LogUtils2.logInfo("VideoMapbox begin Screen Record!!");
                startScreenRecord();
            }
        });
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // The success toast appears only after a run has left INIT and recordFinished is set.
        if (recordStatus != RecordStatue.INIT) {
            if (recordFinished) {
                ToastUtil.showToast(R.string.share_success);
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        sportRecord = UserInfoManager.getInstance().getCachedUserInfo();
        // isPrepared gates map and profile setup, and initMap needs the views bound in
        // onCreateView.
        if (isPrepared) {
            initMap();
            updateProfileView();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode != REQUEST_SCREEN_CAPTURE) {
            return;
        }
        LogUtils2.logInfo(TAG, "VideoMapbox media projection onActivityResult ");
        // A null projection, for example when capture was refused, brings the action view content
        // back and records nothing.
        MediaProjection projection = projectionManager.getMediaProjection(resultCode, data);
        if (projection == null) {
            LogUtils2.logInfo(TAG, "media projection is null");
            actionView.showContent(30);
            return;
        }
        mediaProjection = projection;
        // The callback stops the recorder if the system ends the projection.
        mediaProjection.registerCallback(projectionCallback, new Handler());
        beginRecording(projection);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NotNull String[] permissions, @NotNull int[] grantResults) {
        // With every permission granted the recording flow starts; otherwise the helper handles
        // the refusal.
        if (PermissionHelper.getInstance().checkAllGranted(requestCode, grantResults)) {
            startScreenRecordWithAnimation();
        } else {
            PermissionHelper.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults, false);
        }
    }

    private MediaProjection.Callback projectionCallback = new MediaProjection.Callback() {
        @Override
        public void onStop() {
            if (recorder != null) {
                stopRecorder();
            }
        }
    };

    private VirtualDisplay createVirtualDisplay(MediaProjection projection, ScreenSize videoSize) {
        // One virtual display is kept and reused. On later runs it is only resized when the
        // requested video size differs from its current size.
        if (virtualDisplay == null) {
            virtualDisplay = projection.createVirtualDisplay("ScreenRecorder-display0",
                    videoSize.width, videoSize.height, 1 /*dpi*/,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC,
                    null /*surface*/, null, null);
        } else {
            // resize if size not matched
            android.graphics.Point size = new android.graphics.Point();
            virtualDisplay.getDisplay().getSize(size);
            if (size.x != videoSize.width || size.y != videoSize.height) {
                virtualDisplay.resize(videoSize.width, videoSize.height, 1);
            }
        }
        return virtualDisplay;
    }

    private ScreenRecorder createRecorder(MediaProjection projection, ScreenSize videoSize, File recordFile) {
        VirtualDisplay display = createVirtualDisplay(projection, videoSize);
        ScreenRecorder r = new ScreenRecorder(videoSize, null,
                display, recordFile.getAbsolutePath());
        r.setCallback(new ScreenRecorder.RecorderCallback() {
            long startTime = 0;

            @Override
            public void onStart() {
            }

            @Override
            public void onRecording(long present) {
                if (startTime <= 0) {
                    startTime = present;
                }
                long time = (present - startTime) / 1000;
            }

            @Override
            public void onStop(Throwable exception) {
                // The recorder reports its stop through this callback, so stopRecorder is posted
                // to the UI thread, where the receiver is unregistered. A failed recording deletes
                // its file, while a finished one is sent for media scanning.
                mActivity.runOnUiThread(() -> stopRecorder());
                if (exception != null) {
                    exception.printStackTrace();
                    // noinspection ResultOfMethodCallIgnored
                    recordFile.delete();
                } else {
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                            .addCategory(Intent.CATEGORY_DEFAULT)
                            .setData(Uri.fromFile(recordFile));
                    mActivity.sendBroadcast(intent);
                }
            }
        });
        return r;
    }

    private void beginRecording(MediaProjection projection) {
        // Recording parameters come from the first AVC encoder found in onCreateView.
        ScreenSize recordParams = MapUtils.createRecordParams(codecNames[0]);
        File recordFile = MapUtils.createRecordFile(mActivity, recordParams);
        if (recordFile == null) {
            onFileCreateFailed();
            return;
        }
        recorder = createRecorder(projection, recordParams, recordFile);
        // Recording starts 100 ms after the recorder is created.
        new Handler().postDelayed(() -> startRecording(), 100);
    }

    private void addRoutePoint(Point point) {
        // The whole line geometry is rebuilt from linePoints on each call, and the dot moves to
        // the same point. The LatLng copy feeds the camera-follow window.
        linePoints.add(point);
        lineSource.setGeoJson(Feature.fromGeometry(LineString.fromLngLats(linePoints)));
        dotSource.setGeoJson(point);
        latLngs.add(MapUtils.toLatLng(point));
    }

    /**
     * 开始地图动画：信息卡动画、镜头动画、起点跳跃动画，之后播放轨迹
     */
    private void startMarkerAnimation(Style style, boolean forAutoRecord) {
        if (!forAutoRecord) {
            actionView.hideContent((AnimatorListenerAdapter) null);
        }
        // 信息卡片动画
        shareInfoView.showDistance(500);
        // 拉镜头 路径动画 & 镜头分两段动画
        pathAnimator = MapAnimators.animateCameraTilt(mapboxMap, originalLatLngs, 800, new float[]{0, 30});
        // The animations run in a chain: an 800 ms tilt, then an 800 ms fit to the first part of
        // the track, then the card hides and the start marker pulses, and at the end of that pulse
        // the dot layers are added and the route playback starts.
        pathAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Example: 50 points give endPosition 20, so the camera fits points 0 to 19. Fewer
                // than 3 points give an empty list.
                int endPosition = (int) (originalLatLngs.size() / SAMPLE_DIVISOR);
                List<LatLng> splitList = originalLatLngs.subList(0, endPosition);
                MapUtils.moveCameraToBoundsWithCallback(mapboxMap, splitList, 150, 800, new ShareCancelListener() {
                    @Override
                    public void onFinish() {
                        // 恢复 Cart
                        shareInfoView.playHideAnimation();
                        // 起点跳跃动画
                        Point point = Point.fromLngLat(originalLatLngs.get(0).getLongitude(), originalLatLngs.get(0).getLatitude());
                        // 100 is the same value addKilometerLayers passes for the start marker.
                        // The end listener is added after start, which still works because the
                        // animation ends on a later frame.
                        endAnimator = MapAnimators.createMarkerPulseAnimator(mActivity, style, point, 100, 800,
                                returnedSymbolLayer -> symbolLayers.add(returnedSymbolLayer));
                        endAnimator.start();
                        endAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                // 播放阴影，panel动画
                                if (locations.size() > 0) {
                                    addLayers(style, true);
                                    shareInfoView.hideDistance(PLAY_DURATION_MS);
                                }
                            }
                        });
                    }
                });
            }
        });
        pathAnimator.start();
    }

    void setRecordStatus(RecordStatue recordStatue) {
        this.recordStatus = recordStatue;
    }

    private void cancelAnimator(ValueAnimator valueAnimator) {
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_share_path_mapbox_video;
    }

    @Override
    public void onNewIntent(Bundle arguments) {
        super.onNewIntent(arguments);
        parseArguments(arguments);
    }

    private void parseArguments(Bundle arguments) {
        if (arguments != null) {
            // time_stamp is the key for the cached GPS values. The sport type defaults to 22 when
            // it is missing.
            long timeStamp = arguments.getLong("time_stamp");
            gpsValues = SportDataCache.getInstance().getGpsValues(timeStamp);
            sportType = arguments.getInt("sport_type", 22);
            sportReport = (SportBasicReport) arguments.getSerializable("sport_report");
            BitmapSaver.fillDetailItems(sportInfoItems, mActivity, sportReport, BitmapSaver.getDetailTypes(sportType));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Animators are cancelled first so their listeners do not run against a map that is being
        // torn down.
        shareInfoView.cancelAnimations();
        actionView.cancelAnimations();
        cancelAnimator(pathAnimator);
        cancelAnimator(endAnimator);
        cancelAnimator(progressAnimator);
        // mapView.onDestroy() is called here and again in onDestroy, so the map view sees that call twice.
        mapView.onDestroy();
        stopRecorder();
        if (virtualDisplay != null) {
            virtualDisplay.setSurface(null);
            virtualDisplay.release();
            virtualDisplay = null;
        }
        if (mediaProjection != null) {
            // The callback is unregistered before stop, so stopping the projection here does not
            // call back into stopRecorder, which already ran above.
            mediaProjection.unregisterCallback(projectionCallback);
            mediaProjection.stop();
            mediaProjection = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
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
    public void onSaveInstanceState(@NotNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    static class FractionEvaluator implements TypeEvaluator {
        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            LogUtils2.logInfo(TAG, "MapboxVideo fraction is " + fraction);
            return fraction;
        }
    }

    /**
     * Finds the segment holding the point at fraction × totalLength by summing segment widths
     * until the total passes that distance. Example: widths 10, 20 and 30 with distance 30 stop at
     * index 2 with 30 remaining, because 30 is not greater than 30. If the sum never passes the
     * distance, currentIndex keeps its old value and remains is 0.
     */
    private void updatePosition(float fraction) {
        float distance = fraction * totalLength;
        float segmentPath = 0.0f;
        int segmentCount = segments.size();
        float remains = 0;
        for (int index = 0; index < segmentCount; index++) {
            ShareCanvasItem shareCanvasItem = segments.get(index);
            segmentPath += shareCanvasItem.getWidth();
            if (segmentPath > distance) {
                currentIndex = index;
                remains = segmentPath - distance;
                break;
            }
        }
        linePath.reset();
        double newMapScale = mapboxMap.getProjection().getMetersPerPixelAtLatitude(centerLatLng.getLatitude());
        // Widths were measured at the scale from map-ready time, so the remainder is rescaled to
        // the current zoom. For example, 2 m/px then and 1 m/px now doubles 30 px to 60 px.
        double segmentRemainLength = remains * (mapScale / newMapScale);
        ShareCanvasItem currentSegment = segments.get(currentIndex);
        Path currentPath = MapUtils.buildSegmentPath(mapboxMap, currentSegment.startLocation, currentSegment.endLocation);
        PathMeasure currentMeasure = new PathMeasure(currentPath, false);
        double lastLength = currentMeasure.getLength();
        // The segment is rebuilt in current screen coordinates and cut short by the remaining
        // length, so the end of linePath is the dot. The dot's position and tangent are read from
        // that end.
        currentMeasure.getSegment(0, (float) (lastLength - segmentRemainLength), linePath, false);
        segmentMeasure = new PathMeasure(linePath, false);
        segmentMeasure.getPosTan(segmentMeasure.getLength(), dotPosition, dotTangent);
    }

    /**
     * Returns true when storage permissions are already held. Otherwise it requests them and
     * returns false, and onRequestPermissionsResult continues the flow.
     */
    final boolean checkAndRequestScanPermission() {
        final String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        if (PermissionHelper.getInstance().needsRequest(permissions)) {
            PermissionHelper.getInstance().requestPermissions(this, permissions);
            return false;
        }
        return true;
    }

    final void resetLayers(Style style) {
        actionView.setPlayBtnVisible(View.GONE);
        // Each layer is removed before its source, because a source still used by a layer cannot
        // be removed.
        style.removeLayer(DOT_LAYER_ID);
        style.removeSource(DOT_SOURCE_ID);
        style.removeLayer(LINE_LAYER_ID);
        style.removeSource(LINE_SOURCE_ID);
        // Per-run state is cleared so the next playback starts from the first segment with an
        // empty line and a fresh camera window.
        currentIndex = 0;
        firstFrame = true;
        frozenCount = 0;
        linePoints.clear();
        latLngs.clear();
        for (int i = 0; i < symbolLayers.size(); i++) {
            SymbolLayer symbolLayer = symbolLayers.get(i);
            style.removeLayer(symbolLayer);
            style.removeSource(symbolLayer.getSourceId());
        }
        symbolLayers.clear();
    }

    private void addLineLayer(@NonNull Style style) {
        int linePathColor = ColorUtil.getColor(R.color.sport_path_green_bg_color);
        LineLayer lineLayer = new LineLayer(LINE_LAYER_ID, LINE_SOURCE_ID)
                .withProperties(
                        PropertyFactory.lineColor(linePathColor),
                        PropertyFactory.lineCap("round"),
                        PropertyFactory.lineJoin("round"),
                        PropertyFactory.lineWidth(LINE_WIDTH)
                );
        // The line sits below the dot layer, so the dot draws on top. This requires the dot layer
        // to exist already, which is why addLayers adds it first.
        style.addLayerBelow(lineLayer, DOT_LAYER_ID);
    }

    private void addSources(@NonNull Style style) {
        // New source objects replace the fields that addRoutePoint and setupLayers write geometry
        // into.
        dotSource = new GeoJsonSource(DOT_SOURCE_ID);
        style.addSource(dotSource);
        lineSource = new GeoJsonSource(LINE_SOURCE_ID);
        style.addSource(lineSource);
    }

    private void addDotLayer(@NonNull Style style) {
        style.addImage(DOT_MARKER_IMAGE,
                BitmapUtils.getBitmapFromDrawable(getResources().getDrawable(R.drawable.ic_wb_sunny_black_24dp)));
        // Overlap is allowed and placement ignored, so the moving icon is drawn even where it
        // collides with other symbols.
        SymbolLayer symbolLayer = new SymbolLayer(DOT_LAYER_ID, DOT_SOURCE_ID)
                .withProperties(
                        PropertyFactory.iconImage(DOT_MARKER_IMAGE),
                        PropertyFactory.iconOpacity(1.0f),
                        PropertyFactory.iconIgnorePlacement(true),
                        PropertyFactory.iconAllowOverlap(true));
        style.addLayer(symbolLayer);
    }

    /**
     * The order matters: sources first, then the dot layer, then the line layer placed below it.
     * The forHome flag decides whether the route playback starts immediately.
     */
    final void addLayers(@NonNull Style style, boolean forHome) {
        addSources(style);
        addDotLayer(style);
        addLineLayer(style);
        if (forHome) {
            startPathAnimation();
        }
    }

    private void addKilometerLayers(Style style) {
        SymbolLayer klLayer;
        // Each kilometre location gets a marker labelled with its kilometre. The start and end
        // markers pass 100 and 101 in that same argument.
        int klSize = kilometerLocations.size();
        for (int i = 0; i < klSize; i++) {
            Location location = kilometerLocations.get(i);
            Point point = MapUtils.toPoint(location);
            klLayer = MapUtils.addOrUpdateMarkerLayer(mActivity, style, location.kilometer, point,1.0f);
            symbolLayers.add(klLayer);
        }
        // 添加起终点marker
        if (locations != null && locations.size() > 1) {
            if (locations.size() > 1) {
                Location startLocation = locations.get(0);
                Location endLocation = locations.get(locations.size() - 1);
                Point startPoint = MapUtils.toPoint(startLocation);
                Point endPoint = MapUtils.toPoint(endLocation);
                symbolLayers.add(MapUtils.addOrUpdateMarkerLayer(mActivity, style, 100, startPoint, 1.0f));
                symbolLayers.add(MapUtils.addOrUpdateMarkerLayer(mActivity, style, 101, endPoint,1.0f));
            }
        }
    }

    private void setupLayers(Style style) {
        // Puts the map into the preview state: back to INIT, old layers cleared, all buttons shown
        // and the dot layers added without playback.
        setRecordStatus(RecordStatue.INIT);

        resetLayers(style);
        actionView.setAllBtnVisible(View.VISIBLE);
        addLayers(style, false);

        // set to full path
        lineSource.setGeoJson(Feature.fromGeometry(LineString.fromLngLats(locationPoints)));

        MapUtils.moveCameraToBoundsWithPadding(mapboxMap, originalLatLngs, 300, 300, 50, 50);
        addKilometerLayers(style);
    }

    private void updateSegmentLength() {
        // Runs only when the dot has moved to a new segment that has a following location, so the
        // index + 1 read stays inside the list.
        if (currentIndex > lastIndex && currentIndex < locations.size() - 1) {
            Location current = locations.get(currentIndex);
            Location next = locations.get(currentIndex + 1);
            segmentLength = MapUtils.bearingBetweenLocations(current, next);
        }
    }

    private void onFileCreateFailed() {
        // Reports the failure only when a recorder exists and then stops it.
        if (recorder == null) {
            return;
        }
        ToastUtil.showToast("No permission to write sd card, create file failed");
        stopRecorder();
    }

    private void loadRouteData() {
        if (gpsValues != null) {
            // Each list is cleared and refilled in place, so repeated calls do not duplicate
            // points. The originalLatLngs instance handed to actionView in onCreateView is the
            // same list that gets filled.
            if (locations.size() > 0) {
                locations.clear();
            }
            locations.addAll(gpsValues.locationList);
            if (kilometerLocations.size() > 0) {
                kilometerLocations.clear();
            }
            kilometerLocations.addAll(gpsValues.integerKilometerList);
            if (originalLatLngs.size() > 0) {
                originalLatLngs.clear();
            }
            originalLatLngs.addAll(MapUtils.toLatLngList(gpsValues.locationList));
            LogUtils2.logInfo(TAG, "MapboxVideo mOriginalList size:" + originalLatLngs.size());
            if (gpsPoints.size() > 0) {
                gpsPoints.clear();
            }
            gpsPoints.addAll(MapUtils.splitGpsSegments(gpsValues));
            if (locationPoints.size() > 0) {
                locationPoints.clear();
            }
            locationPoints.addAll(MapUtils.toPoints(gpsValues.locationList));
        }
    }

    final void endShareAnimation() {
        // Plays the route-with-info animation only in the INIT state. The info card is shown in
        // every state, and its end leads to endRecording.
        if (recordStatus == RecordStatue.INIT) {
            actionView.playRouteWithInfoAnimation(mapboxMap);
        }
        shareInfoView.playShowAnimation(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                endRecording();
            }
        });
    }

}
