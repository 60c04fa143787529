/*
 * Replays a recorded GPS track on an AMap view as a short animated video for sharing. onCreateView
 * reads the sport report and the cached GPS values for the passed timestamp, then sets up the map.
 * onActivityCreated creates the message handler, loads the user info and, once the fragment is
 * prepared, calls showRoute: it loads the points and kilometer markers, fits the camera and runs
 * the intro camera animation. When the rotation ends, a start marker is added, and its callback
 * starts a moving point; the map renderer then extends the polyline each frame from the point's
 * position. Handler messages start the movement and the distance counter, and show the replay
 * button at the end. The points list, drawnPoints (also used as the lock) and the isMoving flag
 * are shared between the render callback and main-thread code.
 */
package com.xiaomi.wearable.data.sportmodel.share;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BasePointOverlay;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.xiaomi.common.util.DensityUtils;
import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.viewlib.banner.OnClickListener;
import com.xiaomi.viewlib.chart.util.DecimalFormatUtils;
import com.xiaomi.wearable.common.base.ui.BaseFragment;
import com.xiaomi.wearable.common.db.table.ArticleRecord;
import com.xiaomi.wearable.common.util.ColorUtil;
import com.xiaomi.wearable.common.util.FileUtil;
import com.xiaomi.wearable.common.util.LogUtils2;
import com.xiaomi.wearable.common.widget.dialog.MLAlertDialog;
import com.xiaomi.wearable.data.sportmodel.SportDataCache;
import com.xiaomi.wearable.data.sportmodel.animation.LatLngEvaluator;
import com.xiaomi.wearable.data.sportmodel.callback.ActionCallback;
import com.amap.api.maps.CustomRenderer;
import com.xiaomi.wearable.data.sportmodel.map.MapAnimators;
import com.xiaomi.wearable.data.sportmodel.map.SportMapMarkers;
import com.xiaomi.wearable.data.sportmodel.share.view.DataShareProfileView;
import com.xiaomi.wearable.data.sportmodel.share.view.ShareBoldTextView;
import com.xiaomi.wearable.data.view.DataTitleShareVideo;
import com.xiaomi.wearable.fitness.getter.sport.report.SportBasicReport;
import com.xiaomi.wearable.fitness.parser.sport.gps.data.GpsSegment;
import com.xiaomi.wearable.fitness.parser.sport.gps.data.GpsValues;
import com.xiaomi.wearable.fitness.utils.FitnessLogger;
import com.xiaomi.wearable2.R;
import app.prefs.UserInfoManager;

import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class SharePathVideoFragment extends BaseFragment implements AMap.OnMapLoadedListener, AMap.OnCameraChangeListener, DataTitleShareVideo.TitleBarClickListener {

    public static final String TAG = "SharePathVideoFragment";
    public static final int LINE_WIDTH_DP = 5;
    /**
     * Passed to the moving overlay as its duration for the whole route.
     */
    private static final int MOVE_SPEED = 10;
    /**
     * Message ids handled by ShareHandler; keeping these steps on the handler runs them on the
     * thread that created it.
     */
    private static final int MSG_START_MOVE = 2;
    private static final int MSG_SHOW_PLAY_BUTTON = 3;
    private int sportType;
    private SportBasicReport sportReport;
    private GpsValues gpsValues;

    MapView mapView;
    ImageView playButton;
    private AMap aMap;
    private MovingPointOverlay movingPointOverlay;
    DataTitleShareVideo titleBar;
    /**
     * True only while the point is travelling; the render callback appends track points only while
     * it is set. Pausing, reaching the end and releasing all clear it.
     */
    private boolean isMoving;

    private List<LatLng> points = new ArrayList<>();
    private List<GpsSegment> segmentList = new ArrayList<>();
    private List<Marker> kilometerMarkers = new ArrayList<>();
    DataShareProfileView profileView;

    private int retryCount;
    /**
     * Last progress value reported by the move listener; 0 means the run has finished. It starts
     * at 1.0, so onResume treats a new overlay as unfinished.
     */
    private double progress = 1.0;
    long startTime;
    long endTime;

    /**
     * Positions sampled once per rendered frame, which form the visible track. It doubles as the
     * lock between the render callback and resetView/releaseResources, which clear it.
     */
    private List<LatLng> drawnPoints = new ArrayList<>();
    private static final int UNUSED_INT_4 = 4;
    private Polyline trackLine = null;

    private Handler handler;
    private ArticleRecord sportRecord = null;
    private MovingPointOverlay.MoveListener moveListener;
    private Marker startMarker;
    private Marker endMarker;
    private MLAlertDialog loadingDialog;
    private MLAlertDialog shareDialog;
    ShareBoldTextView distanceText;
    RelativeLayout distanceLayout;
    private AnimatorSet animatorSet;
    private AnimatorSet cameraAnimatorSet;


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must exist before showRoute, because the animation chain it starts ends in
        // sendHandlerMessage.
        handler = new ShareHandler(this);
        sportRecord = UserInfoManager.getInstance().getCachedUserInfo();
        // isPrepared comes from the base class; without it the route and profile are not drawn
        // here.
        if (isPrepared) {
            showRoute();
            updateShareProfile();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_share_path_video, container, false);

        // Arguments are read before the map is built, so gpsValues and sportReport are set before
        // showRoute and playDistanceAnimation use them.
        readArguments(getArguments());

        titleBar = view.findViewById(R.id.title_bar);
        mapView = view.findViewById(R.id.map);
        playButton = view.findViewById(R.id.img_play);
        profileView = view.findViewById(R.id.profile);
        distanceText = view.findViewById(R.id.txtDistance2);
        distanceLayout = view.findViewById(R.id.rlDistance);

        // The MapView must get onCreate before initMap calls getMap; loadMapStyle comes after
        // because it uses aMap.
        mapView.onCreate(savedInstanceState);
        initMap();
        loadMapStyle();

        titleBar.setOnTitleBarClickListener(this);
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onViewClick(View v) {
                // The replay first hides the old track and markers, then runs the same intro as
                // the first play.
                resetView();
                startCameraAnimation();
            }
        });

        return view;
    }

    /**
     * Plays three steps one after another on the distance badge: a 500 ms fade/scale in, a 10 s
     * linear count-up, then a 1000 ms fade/scale out that hides it. For a target of 12.34, the
     * text reads about 6.17 at the 5 s mark.
     */
    private void playDistanceAnimation() {
        ValueAnimator alphaScaleAnimator1 = MapAnimators.animateAlphaScale(distanceLayout, 500,
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        distanceLayout.setVisibility(View.VISIBLE);
                        distanceText.setText("0.00");
                    }
                }, 0f, 1f);

        // sportReport.distance is divided by 1000 and rounded with two digits, e.g. 5230 gives
        // 5.23.
        float to = DecimalFormatUtils.round(2, sportReport.distance * 1.0f / 1000);
        LogUtils2.logInfo("SmoothMarker", " value is :" + to);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, to);
        valueAnimator.setDuration(10000);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // The format shows two decimals, so the text matches the rounded target on the
                // last frame.
                distanceText.setText(String.format("%.2f", value));
            }
        });

        ValueAnimator alphaScaleAnimator2 = MapAnimators.animateAlphaScale(distanceLayout, 1000,
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        distanceLayout.setVisibility(View.GONE);
                    }
                }, 1f, 0f);

        List<Animator> animatorList = new ArrayList<>();
        animatorList.add(alphaScaleAnimator1);
        animatorList.add(valueAnimator);
        animatorList.add(alphaScaleAnimator2);

        animatorSet = new AnimatorSet();
        animatorSet.playSequentially(animatorList);
        animatorSet.start();
    }

    private void showRoute() {
        // With no GPS data there are no points, and every later step indexes into points, so
        // nothing is drawn.
        if (gpsValues == null) {
            return;
        }

        loadTrackData();
        // Frames the whole route with a padding of 250 before the intro animation changes the
        // camera.
        SportMapMarkers.moveCameraToBounds(aMap, points, 250);
        startCameraAnimation();
    }

    private void initMap() {
        // The null check keeps the listeners and UI settings from being applied twice.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.setMyLocationEnabled(false);
            aMap.setOnMapLoadedListener(this);
            aMap.setOnCameraChangeListener(this);

            UiSettings uiSettings = aMap.getUiSettings();
            uiSettings.setMyLocationButtonEnabled(false);
            uiSettings.setZoomControlsEnabled(false);
            // Gestures are off, so only the animations move the camera during the replay.
            uiSettings.setAllGesturesEnabled(false);
            uiSettings.setLogoBottomMargin(-80);
        }
    }


    @Override
    public void onMapLoaded() {
    }

    /**
     * The marker starts at the first point and the overlay moves it along all points. The camera
     * first frames only the first 40% of the route: points.size() / 2.5, e.g. 100 points gives
     * subList(0, 40).
     */
    private void startMovingMarker() {
        final Marker marker = SportMapMarkers.addBitmapMarker(aMap, mActivity, points.get(0), R.drawable.ic_wb_sunny_black_24dp);
        initMovingOverlay(marker, points);
        ensurePolyline();
        SportMapMarkers.animateCameraToBounds(aMap, points.subList(0, (int) (points.size() / 2.5F)), 150, 800);
        // Runs on every map frame. While moving, it appends the overlay's current position to
        // drawnPoints and redraws the polyline, so the line grows behind the point.
        aMap.setCustomRenderer(new CustomRenderer() {
            @Override
            public void onDrawFrame(GL10 gl10) {
                if (isMoving) {
                    synchronized (drawnPoints) {
                        // releaseResources nulls these under the same lock, so a frame that
                        // arrives after teardown returns here instead of using them.
                        if (movingPointOverlay == null || trackLine == null) {
                            return;
                        }
                        LatLng currentPosition = movingPointOverlay.getPosition();
                        drawnPoints.add(currentPosition);
                        trackLine.setPoints(drawnPoints);
                        // Past the 40% mark (for 100 points, index above 40), the camera follows
                        // everything drawn so far instead of the initial subset.
                        if (movingPointOverlay.getIndex() > points.size() / 2.5F) {
                            SportMapMarkers.moveCameraToBounds(aMap, drawnPoints, 150);
                        }
                    }
                }
            }
        });

        // Progress 0 while moving marks the end of the run. The camera reframes the full route,
        // the moving marker is swapped for the end marker, the kilometer markers appear, and the
        // play button is shown through the handler.
        moveListener = progress -> {
            this.progress = progress;
            if (progress == 0 && isMoving) {
                endTime = System.currentTimeMillis();
                long cost = (endTime - startTime) / 1000;
                LogUtils2.logInfo("SmoothMarker", " end time：" + endTime + " consume time:" + cost);
                SportMapMarkers.animateCameraToBounds(aMap, points, 100, 1000);
                isMoving = false;
                marker.setVisible(false);
                endMarker = addEndMarker();
                setMarkersVisible(true);
                sendHandlerMessage(MSG_SHOW_PLAY_BUTTON);
            }
        };
        movingPointOverlay.setMoveListener(moveListener);
        // The handler sets isMoving, starts the overlay and starts the distance counter in that
        // order.
        sendHandlerMessage(MSG_START_MOVE);
    }

    /**
     * Looks for style_common.data in the AMap directory. If it is missing, it copies the "config"
     * assets there and tries again. retryCount is never reset, so across the life of the fragment
     * there are at most two attempts: the first miss makes it 1 and retries, and a second miss
     * makes it 2 and stops. The miss is logged each time.
     */
    private void loadMapStyle() {
        String amapDir = FileUtil.getAmapDir();
        File file = new File(amapDir, "style_common.data");
        if (file.exists()) {
            CustomMapStyleOptions styleOptions = new CustomMapStyleOptions();
            styleOptions.setEnable(true);
            styleOptions.setStyleDataPath(file.getAbsolutePath());
            aMap.setCustomMapStyle(styleOptions);
        } else {
            retryCount++;
            FileUtil.copyAssetFiles(mActivity, "config", amapDir);
            if (retryCount < 2) {
                loadMapStyle();
            }
            FitnessLogger.logVerbose(TAG, "自定义样式文件不存在");
        }
    }

    private Marker addEndMarker() {
        return SportMapMarkers.addLastMarkerStyled(mActivity, aMap, points, null, SportMapMarkers.createDefaultStyle());
    }

    private void updateShareProfile() {
        // Without GPS data the profile gets an empty time string.
        String time = gpsValues != null ? PaceFormatter.formatTimeOfDay(gpsValues.timeStamp) : "";
        profileView.bindProfile(sportRecord, time);
    }

    /**
     * Runs the padding sweep, then the rotation, in sequence; the rotation's last frame adds the
     * start marker whose callback starts the moving point. The set is kept in cameraAnimatorSet so
     * releaseResources can cancel it.
     */
    private void startCameraAnimation() {
        playButton.setVisibility(View.GONE);

        // 第一个动画：先拉大后缩小 zoom
        ValueAnimator scaleAnimator = ValueAnimator.ofInt(200, 0, 100);
        scaleAnimator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            // Each frame refits all points with the animated padding, so the view zooms in as the
            // padding falls and back out as it rises.
            SportMapMarkers.moveCameraToBounds(aMap, points, value);
        });
        scaleAnimator.setInterpolator(new AccelerateInterpolator());
        scaleAnimator.setDuration(1000);
        scaleAnimator.setStartDelay(1000);

        // 第二个动画：bearing 0 -> 360， tilt 0 -> 120 -> 0
        LatLng centerPoint = SportMapMarkers.centerOf(points);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 360);
        CameraPosition.Builder builder = CameraPosition.builder().target(centerPoint).zoom(14).tilt(0).bearing(0);
        valueAnimator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            // Tilt rises linearly to 120 at bearing 180 and back to 0: value 0 gives 0, 90 gives
            // 60, 180 gives 120, 360 gives 0.
            float tilt = (1 - Math.abs(value - 180) * 1.0f / 180) * 120;
            builder.bearing(value).tilt(tilt);
            aMap.moveCamera(CameraUpdateFactory.newCameraPosition(builder.build()));
            // The last frame of an int animator is the end value, so this runs once when the
            // rotation finishes.
            if (value == 360) {
                startMarker = addSegmentMarker(() -> startMovingMarker());
                startTime = System.currentTimeMillis();
                LogUtils2.logInfo("SmoothMarker", " start time：" + startTime);
            }
        });
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.setDuration(1000);
        valueAnimator.setStartDelay(800);

        // 第三个动画，镜头移动
        List<LatLng> subList = points.subList(0, points.size() / 2);
        LatLng midPoint = SportMapMarkers.centerOf(subList);
        ValueAnimator animator = ValueAnimator.ofObject(new LatLngEvaluator(), centerPoint, midPoint);
        animator.addUpdateListener(animation -> {
            LatLng latLng = (LatLng) animation.getAnimatedValue();
            if (latLng.equals(midPoint)) {
                startMarker = addSegmentMarker(() -> startMovingMarker());
            }
        });

        animator.setDuration(5000);
        valueAnimator.setStartDelay(800);

        List<Animator> animatorList = new ArrayList<>();
        animatorList.add(scaleAnimator);
        animatorList.add(valueAnimator);
        AnimatorSet animatorSet = new AnimatorSet();
        cameraAnimatorSet = animatorSet;
        animatorSet.playSequentially(animatorList);
        animatorSet.start();
    }

    /**
     * The flag is set before the overlay starts, so the render callback begins sampling at once.
     */
    private void resumeMovingPoint() {
        isMoving = true;
        movingPointOverlay.start();
    }

    private void pauseMovingPoint() {
        isMoving = false;
        movingPointOverlay.pause();
    }


    @Override
    public void onCameraChange(CameraPosition position) {
        LogUtils2.logInfo(TAG, "onCameraChange:" + position.zoom);
    }

    @Override
    public void onCameraChangeFinish(CameraPosition position) {
    }

    /**
     * Only a running point is paused, which clears isMoving; a finished or not-yet-started run is
     * left alone.
     */
    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        if (isMoving) {
            pauseMovingPoint();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();

        // After a pause, isMoving is false, so the second branch applies: it resumes only if an
        // overlay exists and the run has not reached progress 0.
        if (isMoving) {
            movingPointOverlay.start();
        } else if (movingPointOverlay != null && progress > 0) {
            resumeMovingPoint();
        }
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_share_path_video;
    }

    @Override
    protected void initView(View rootView) {
        setStatusBarFontBlack(false);
    }

    @Override
    public void onVolumeChanged(boolean isOn) {

    }

    /**
     * Back closes the host activity unless it is already finishing.
     */
    @Override
    public void onBack() {
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.finish();
        }
    }

    /**
     * Only the fields are refreshed; the route is not redrawn here.
     */
    @Override
    public void onNewIntent(Bundle arguments) {
        super.onNewIntent(arguments);
        readArguments(arguments);
    }

    /**
     * SportMapMarkers receives the callback; in this fragment it is always startMovingMarker.
     */
    private Marker addSegmentMarker(ActionCallback callback) {
        return SportMapMarkers.addFirstMarkerStyled(mActivity, aMap, points, callback, SportMapMarkers.createBoardStyle());
    }

    /**
     * The overlay wraps the given marker and moves it over the full point list in MOVE_SPEED.
     */
    private void initMovingOverlay(BasePointOverlay overlay, List<LatLng> points) {
        movingPointOverlay = new MovingPointOverlay(aMap, overlay);
        movingPointOverlay.setPoints(points);
        movingPointOverlay.setDuration(MOVE_SPEED);
    }

    /**
     * A missing sport_type gives 22, and a missing time_stamp gives 0 as the cache key. Null
     * arguments leave the earlier values in place.
     */
    private void readArguments(Bundle arguments) {
        if (arguments != null) {
            sportType = arguments.getInt("sport_type", 22);
            sportReport = (SportBasicReport) arguments.getSerializable("sport_report");
            long createTimeStamp = arguments.getLong("time_stamp");
            gpsValues = SportDataCache.getInstance().getGpsValues(createTimeStamp);
        }
    }

    /**
     * Messages go through the handler, so starting the run and showing the button happen on the
     * handler's looper and not inside the caller's callback.
     */
    private void sendHandlerMessage(int msgId) {
        Message msg = handler.obtainMessage();
        msg.what = msgId;
        handler.sendMessage(msg);
    }

    /**
     * Markers being shown get a scale animation first; hiding just makes them invisible.
     */
    private void setMarkersVisible(boolean visible) {
        for (int i = 0; i < kilometerMarkers.size(); i++) {
            Marker marker = kilometerMarkers.get(i);
            if (visible) {
                SportMapMarkers.startScaleAnimation(marker);
            }
            marker.setVisible(visible);
        }
    }

    /**
     * The polyline is created once and reused across replays. setPoints(null) empties it so a
     * replay starts from a blank line.
     */
    private void ensurePolyline() {
        int polylineColor  = ColorUtil.getColor(R.color.location_trace_line_color);
        int polylineWidth = DensityUtils.dpToPx(LINE_WIDTH_DP);
        if (trackLine == null) {
            PolylineOptions options = new PolylineOptions().width(polylineWidth).color(polylineColor);
            trackLine = aMap.addPolyline(options);
        }
        trackLine.setPoints(null);
    }

    /**
     * drawnPoints is cleared under the lock because the render callback may be appending to it at
     * the same moment.
     */
    private void resetView() {
        playButton.setVisibility(View.GONE);
        synchronized (drawnPoints) {
            drawnPoints.clear();
            trackLine.setPoints(drawnPoints);
        }
        setMarkersVisible(false);
        if (startMarker != null) {
            startMarker.setVisible(false);
        }
        if (endMarker != null) {
            endMarker.setVisible(false);
        }
    }

    /**
     * Each list is emptied before refilling, so calling it again does not duplicate points or
     * segments in the lists.
     */
    private void loadTrackData() {
        if (gpsValues != null) {
            if (points.size() > 0) {
                points.clear();
            }
            points.addAll(SportMapMarkers.toLatLngList(gpsValues.locationList));

            if (segmentList.size() > 0) {
                segmentList.clear();
            }
            segmentList.addAll(SportMapMarkers.getGpsSegments(gpsValues));

            if (kilometerMarkers.size() > 0) {
                kilometerMarkers.clear();
            }
            kilometerMarkers.addAll(SportMapMarkers.addKilometerMarkers(mActivity, aMap, gpsValues.integerKilometerList));
        }
    }

    @Override
    public void onSaveInstanceState(@NotNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        // Animations and the overlay are torn down before the MapView is destroyed, so no callback
        // touches a dead map.
        super.onDestroyView();
        LogUtils2.logInfo("RunPath", " onDestroyView");
        releaseResources();
        mapView.onDestroy();
    }

    /**
     * isMoving is cleared first so the render callback stops appending. The overlay, listener,
     * points and polyline are then dropped under the same lock it uses. Any pending start message
     * is removed before the handler reference is cleared.
     */
    public void releaseResources() {
        isMoving = false;
        if (cameraAnimatorSet != null) {
            cameraAnimatorSet.cancel();
            cameraAnimatorSet = null;
        }
        synchronized (drawnPoints) {
            if (movingPointOverlay != null) {
                movingPointOverlay.stop();
                movingPointOverlay.removeMarker();
                movingPointOverlay.setMoveListener(null);
                moveListener = null;
                movingPointOverlay = null;
            }
            if (drawnPoints != null) {
                drawnPoints.clear();
            }
            if (trackLine != null) {
                trackLine.remove();
                trackLine = null;
            }
        }
        handler.removeMessages(MSG_START_MOVE);
        handler = null;
    }

    /**
     * Holds the fragment weakly, so a queued message does not keep it alive. Messages are ignored
     * once the fragment is gone or no longer added.
     */
    public static class ShareHandler extends Handler {
        private WeakReference<SharePathVideoFragment> activityRef;

        ShareHandler(SharePathVideoFragment activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SharePathVideoFragment activity = activityRef.get();
            if (activity != null && activity.isAdded()) {
                switch (msg.what) {
                    case MSG_START_MOVE:
                        // Setting the flag here is repeated inside resumeMovingPoint, which also
                        // starts the overlay before the distance counter begins.
                        activity.isMoving = true;
                        activity.resumeMovingPoint();
                        activity.playDistanceAnimation();
                        break;
                    case MSG_SHOW_PLAY_BUTTON:
                        activity.playButton.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
    }
}
