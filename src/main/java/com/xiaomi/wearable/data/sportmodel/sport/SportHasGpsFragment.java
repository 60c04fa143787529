/*
 * Shows a live workout screen that mirrors the state held by a shared FitnessSportManager.
 * onCreate picks the manager for the configured device and registers this fragment for its state
 * and data callbacks, which push phone pace and distance, plus wearable steps, calories, heart
 * rate and heart-rate zone, into the bound views. A main-looper Handler re-posts a one-second
 * message to refresh the elapsed time only while the state is 1 or 3. Holding the finish ring asks
 * the manager to end the workout; onDataReceived then either closes the screen or hands the bytes
 * to DeviceSyncManager, whose callbacks close it.
 */
package com.xiaomi.wearable.data.sportmodel.sport;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.wearable.common.base.ui.BaseFragment;
import com.xiaomi.wearable.common.event.ConnectStatusChangeEvent;
import com.xiaomi.wearable.common.widget.TitleBar;
import com.xiaomi.wearable.common.widget.set.SetRightArrowView;
import com.xiaomi.wearable.data.sportmodel.sport.data.HrZoneLevel;
import com.xiaomi.wearable.data.sportmodel.sport.hrzone.HrZoneHelper;
import com.xiaomi.wearable.data.util.FitnessUtils;
import com.xiaomi.wearable.data.view.CircularProgressLayout;
import com.xiaomi.wearable.data.view.EffectLevelView;
import com.xiaomi.wearable.fitness.sport.location.data.SportLocationResult;
import com.xiaomi.wearable.fitness.utils.FitnessLogger;
import com.xiaomi.wearable2.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import device.sync.DeviceDataSyncResultListener;
import device.sync.SyncCallbackHelper;
import device.base.DeviceModel2;
import fitness.sport.pace.FitnessSportManager;
import fitness.sport.data.PhoneSportData;
import fitness.sport.data.SportDataListener;
import fitness.sport.data.SportEventListener;
import fitness.sport.data.WearSportData;
import m4.l.m.e.d.u.model.SportRequestCallback;
import m4.l.m.e.d.u.model.SportResponseData;
import m4.l.m.e.sync.DeviceSyncManager;

public class SportHasGpsFragment extends BaseFragment implements SportEventListener, SportDataListener, Handler.Callback, DeviceDataSyncResultListener {

    private static final String TAG = "SportHasGpsFragment";

    /**
     * Only this message id is handled by handleMessage; any other id is passed on.
     */
    private static final int MSG_UPDATE_TIMER = 1;
    /**
     * The finish button must be held for this long (2000 ms) before the ring's timer completes and
     * the finish request is sent.
     */
    private static final long FINISH_HOLD_MILLIS = TimeUnit.SECONDS.toMillis(2);

    @BindView(R.id.sport_type_title)
    TitleBar mTitleBar;

    @BindView(R.id.view_sport_duration)
    TextView mViewSportDuration;
    @BindView(R.id.view_pace_value)
    TextView mViewPace;
    @BindView(R.id.view_distance_value)
    TextView mViewDistance;

    @BindView(R.id.sport_steps)
    SetRightArrowView mViewSteps;
    @BindView(R.id.sport_calorie)
    SetRightArrowView mViewCalorie;
    @BindView(R.id.sport_hr)
    SetRightArrowView mViewHr;

    @BindView(R.id.hr_warm_up)
    EffectLevelView mViewHrWarmUp;
    @BindView(R.id.hr_fat_burning)
    EffectLevelView mViewHrFatBurning;
    @BindView(R.id.hr_aerobic)
    EffectLevelView mViewHrAerobic;
    @BindView(R.id.hr_anaerobic)
    EffectLevelView mViewHrAnaerobic;
    @BindView(R.id.hr_extreme)
    EffectLevelView mViewHrExtreme;

    @BindView(R.id.sport_action_img)
    ImageView mOngoingActionImgView;
    @BindView(R.id.sport_action_prompt)
    TextView mOngoingActionTextView;
    @BindView(R.id.finish_sport_action)
    ImageView mFinishSportImgView;
    @BindView(R.id.finish_sport_prompt)
    TextView mFinishSportTextView;

    @BindView(R.id.finish_circle_view)
    CircularProgressLayout mFinishCircleView;
    @BindView(R.id.finish_ring_progress_bg)
    ImageView mFinishRingBgView;
    @BindView(R.id.sport_action_ring_bg)
    ImageView mSportActionRingBgView;

    /**
     * Null until onCreate finds a device model and again after onDestroyView; the getters below
     * fall back to 0 in those cases.
     */
    private FitnessSportManager mSportPresenter;
    private Handler mHandler;

    /**
     * Formats an elapsed duration as a clock reading, which only works because onCreate sets its
     * zone to UTC; with a local zone the hours would be shifted by the offset.
     */
    private SimpleDateFormat mTimeFormat = new SimpleDateFormat("HH:mm:ss");

    @Override
    public boolean showTitleLine() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With UTC, 3725 seconds becomes new Date(3725000) and formats as "01:02:05"; HH wraps
        // after a day, so 90000 seconds shows "01:00:00".
        mTimeFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        final DeviceModel2 deviceModel = HrZoneHelper.getSportDataConfig();
        // Returning here skips creating mHandler, so it can stay null; stopTimer checks for that.
        if (deviceModel == null) {
            FitnessLogger.logInfo(TAG, "current device model is null");
            finish();
            return;
        }
        mSportPresenter = FitnessSportManager.getInstance(deviceModel);
        mSportPresenter.addStateListener((SportEventListener) this);
        mSportPresenter.addDataListener((SportDataListener) this);
        // Messages go to handleMessage on the main thread, where the views may be updated.
        mHandler = new Handler(Looper.getMainLooper(), this);
    }

    @Override
    protected View getTitleBar() {
        return mTitleBar;
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_sport;
    }

    @Override
    protected void initView(View view) {
        setStatusBarFontBlack(false);
        int sportTypeNameRes = HrZoneHelper.getSportTypeNameRes(getSportType());
        mTitleBar.setTitleResource(sportTypeNameRes);
        setupButtons();
        // Shows the current duration at once rather than blank until the first tick a second
        // later.
        showDuration(getSportDuration());
        startTimer();
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what != MSG_UPDATE_TIMER) {
            // Returning false lets the Handler deal with messages this callback does not own.
            return false;
        }
        showDuration(getSportDuration());
        // Re-arms the tick, so the refresh loop continues only while startTimer still sees state 1
        // or 3.
        startTimer();
        return true;
    }

    @Override
    public void onConnected() {
        FitnessLogger.logInfo(TAG, "onSportPaused");
        stopTimer();
        ToastUtil.showShortResource(R.string.data_sport_pause);
        updateActionButton(2);
    }

    @Override
    public void onWorkoutEvent(int sportType, int sportVariation, int sportState) {
        FitnessLogger.logInfo(TAG, "onSportStarted");
        startTimer();
        updateActionButton(1);
    }

    @Override
    public void onDisconnected() {
        FitnessLogger.logInfo(TAG, "onSportRestarted");
        startTimer();
        ToastUtil.showShortResource(R.string.data_sport_restart);
        updateActionButton(3);
    }

    @Override
    public void onLocationResult(@NonNull SportLocationResult result) {
    }

    @Override
    public void onPhoneSportData(@NonNull PhoneSportData data) {
        updatePaceAndDistance(data);
    }

    @Override
    public void onSportLocationData(@NonNull WearSportData data) {
        updateSportStats(data);
    }

    @Override
    public void onDataReceived(boolean success, byte[] sportData) {
        FitnessLogger.logInfo(TAG, "onSportFinished");
        ToastUtil.showShortResource(R.string.data_sport_finish);
        stopTimer();
        handleSyncResult(success, sportData);
    }

    /**
     * 显示运动时间
     */
    private void showDuration(long sportDuration) {
        String duration = mTimeFormat.format(new Date(sportDuration * 1000));
        mViewSportDuration.setText(duration);
    }

    /**
     * 更新心率等级
     */
    private void updateHrLevelView(EffectLevelView levelView, boolean selected) {
        levelView.setSelectedLevel(selected);
        // Selected levels use the same color for text and divider; unselected ones use two
        // different translucent whites.
        levelView.setTextColor(selected ? R.color.hr_level_color_selected : R.color.white_25_transparent);
        levelView.setDividerColor(selected ? R.color.hr_level_color_selected : R.color.white_15_transparent);
    }

    /**
     * 上传运动数据
     */
    private void uploadSportData(byte[] sportData) {
        showLoading(R.string.data_sport_generate_report);
        DeviceModel2 deviceModel = HrZoneHelper.getSportDataConfig();
        DeviceSyncManager.getInstance().syncDataIds(deviceModel, sportData, this);
    }

    /**
     * 更新配速和距离
     */
    private void updatePaceAndDistance(@NonNull PhoneSportData data) {
        int pace = data.pace;
        // A pace of 0 is shown as "--" instead of a formatted time.
        String paceString = pace == 0 ? "--" : PaceFormatter.formatHms(pace);
        mViewPace.setText(paceString);

        String distance = FitnessUtils.formatDistance(mActivity, data.distance);
        mViewDistance.setText(distance);
    }

    /**
     * 更新运动状态（步数，卡路里，心率，心率区间）
     */
    private void updateSportStats(@NonNull WearSportData data) {
        // The count is passed twice: once to choose the plural form, once as the format argument.
        mViewSteps.setRightValue(getResources().getQuantityString(R.plurals.common_unit_step_desc, data.steps, data.steps));

        mViewCalorie.setRightValue(getResources().getQuantityString(R.plurals.common_unit_calorie_desc, data.calories, data.calories));

        // A heart rate of 0 is shown as "--", yet updateHrZone still runs with 0, so the zone
        // highlight depends on what HrZoneHelper returns for 0.
        String hrValue = data.heartRate == 0 ? "--" : getResources().getQuantityString(R.plurals.common_unit_heart_rate_desc, data.heartRate, data.heartRate);
        mViewHr.setRightValue(hrValue);

        updateHrZone(data.heartRate);
    }

    private void handleSyncResult(boolean success, byte[] sportData) {
        FitnessLogger.logInfo(TAG, "syncSport");
        // A failed result, a null payload or an empty payload closes the screen without syncing.
        if (!success || sportData == null || sportData.length <= 0) {
            finish();
        } else {
            uploadSportData(sportData);
        }
    }

    @Override
    public void onSyncStarted(DeviceModel2 deviceModel) {
        SyncCallbackHelper.notifyDeviceSynced(this, deviceModel);
    }

    @Override
    public void onSyncError(DeviceModel2 deviceModel, int error) {
        FitnessLogger.logInfo(TAG, "onSyncError");
        // Both error and success dismiss the loading dialog from uploadSportData and close the
        // screen; the outcome is only logged.
        cancelLoading();
        finish();
    }

    @Override
    public void onSyncSuccess(DeviceModel2 deviceModel, int successType, @Nullable Object data) {
        FitnessLogger.logInfo(TAG, "onSyncSuccess");
        cancelLoading();
        finish();
    }

    @Override
    public void onSyncFinished(DeviceModel2 deviceModel, boolean success) {
        SyncCallbackHelper.notifySyncFinished(this, deviceModel, success);
    }

    @Override
    public boolean isConnected2() {
        return false;
    }

    @Override
    public boolean onConnectStatusChanged(ConnectStatusChangeEvent event) {
        return false;
    }

    @Override
    public void onDestroyView() {
        // Pending ticks are removed first so none runs against views after the fragment's view is
        // gone.
        stopTimer();
        if (mSportPresenter != null) {
            mSportPresenter.removeStateListener((SportEventListener) this);
            mSportPresenter.removeDataListener((SportDataListener) this);
            mSportPresenter = null;
        }
        // Stops sync callbacks from reaching this fragment after it is destroyed.
        DeviceSyncManager.getInstance().removeSyncListener(this);
        if (mFinishSportImgView != null) {
            mFinishSportImgView.setOnTouchListener(null);
        }
        if (mFinishCircleView != null) {
            mFinishCircleView.setOnTimerFinishedListener(null);
        }
        super.onDestroyView();
    }

    private void updateHrZone(int currentHr) {
        // Each view is compared with a different zone constant, so at most one is selected; a
        // level matching none clears all five.
        HrZoneLevel hrZoneLevel = HrZoneHelper.getHrZoneLevel(currentHr);

        updateHrLevelView(mViewHrWarmUp, hrZoneLevel == HrZoneLevel.warmUp);
        updateHrLevelView(mViewHrFatBurning, hrZoneLevel == HrZoneLevel.fatBurning);
        updateHrLevelView(mViewHrAerobic, hrZoneLevel == HrZoneLevel.aerobic);
        updateHrLevelView(mViewHrAnaerobic, hrZoneLevel == HrZoneLevel.anaerobic);
        updateHrLevelView(mViewHrExtreme, hrZoneLevel == HrZoneLevel.extreme);
    }

    private SportRequestCallback mRequestCallback = new SportRequestCallback() {
        @Override
        public void onResponse(int reqState, @NonNull SportResponseData responseData) {
            FitnessLogger.logInfo(TAG, "sport request sportState = " + reqState + ", " + responseData);
            // Only a response that is not ok reaches the user, as a toast with the error text and
            // the response's string form.
            if (!responseData.isOk()) {
                ToastUtil.showToast(getString(R.string.common_set_error) + ": " + responseData);
            }
        }
    };

    private void setupButtons() {
        mFinishSportImgView.setImageDrawable(getResources().getDrawable(R.drawable.ic_sport_finish));
        mFinishSportTextView.setText(R.string.common_finish);
        mFinishCircleView.setTotalTime(FINISH_HOLD_MILLIS);
        mFinishCircleView.setOnTimerFinishedListener(mTimerFinishedListener);
        // Returning true consumes ACTION_DOWN so the matching UP or CANCEL arrives; releasing
        // before 2000 ms stops the ring, and the finish request is not sent.
        mFinishSportImgView.setOnTouchListener((v, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mFinishRingBgView.setVisibility(View.VISIBLE);
                    mFinishCircleView.startTimer();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mFinishRingBgView.setVisibility(View.GONE);
                    if (mFinishCircleView.isTimerRunning()) {
                        mFinishCircleView.stopTimer();
                    }
                    break;
            }
            return true;
        });

        // Sets the icon from the current state so a screen opened mid-pause shows the continue
        // button.
        updateActionButton(getSportState());
        mOngoingActionImgView.setOnTouchListener((v, e) -> {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mSportActionRingBgView.setVisibility(View.VISIBLE);
                    // 2: paused
                    if (getSportState() == 2) {
                        // The icon is not changed here; updateActionButton only runs again from
                        // the state callbacks.
                        mSportPresenter.onPaceUpdate(getSportType(), mRequestCallback);
                    } else {
                        // Any state other than 2, including 0 when no manager exists, takes this
                        // branch.
                        mSportPresenter.onCalorieUpdate(getSportType(), mRequestCallback);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mSportActionRingBgView.setVisibility(View.GONE);
                    break;
            }
            return true;
        });
    }

    private void updateActionButton(int sportState) {
        // -1 marks "no change": state 0 or any unknown value leaves the icon and text as they
        // were.
        int drawableRes = -1;
        int textRes = -1;

        switch (sportState) {
            // 1: started, 3: restarted
            case 1:
            case 3:
                drawableRes = R.drawable.ic_sport_pause;
                textRes = R.string.common_pause;
                break;
            // 2: paused
            case 2:
                drawableRes = R.drawable.ic_sport_restart;
                textRes = R.string.common_continue;
                break;
        }

        if (drawableRes != -1) {
            mOngoingActionImgView.setImageDrawable(getResources().getDrawable(drawableRes));
        }

        if (textRes != -1) {
            mOngoingActionTextView.setText(textRes);
        }
    }

    /**
     * Runs when the hold ring completes; the finish result arrives later through onDataReceived.
     */
    private CircularProgressLayout.OnTimerFinishedListener mTimerFinishedListener = circularProgressLayout -> mSportPresenter.onGpsDataUpdate(getSportType(), mRequestCallback);

    private void startTimer() {
        // Clearing first means repeated calls, such as a state callback arriving between ticks,
        // never leave two ticks pending.
        stopTimer();
        int sportState = getSportState();
        // only tick while started (1) or restarted (3)
        if (sportState == 1 || sportState == 3) {
            mHandler.sendEmptyMessageDelayed(MSG_UPDATE_TIMER, 1000);
        }
    }

    private void stopTimer() {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_UPDATE_TIMER);
        }
    }

    /**
     * 0 matches no case in updateActionButton or startTimer, so nothing is drawn or scheduled for
     * it.
     */
    private int getSportState() {
        if (mSportPresenter != null) {
            return mSportPresenter.getSportState();
        }
        return 0;
    }

    private int getSportType() {
        if (mSportPresenter != null) {
            return mSportPresenter.getSportType();
        }
        return 0;
    }

    private long getSportDuration() {
        // With no manager the duration is 0, which shows as "00:00:00".
        if (mSportPresenter != null) {
            return mSportPresenter.getCurrentTimeMillis();
        }
        return 0;
    }
}
