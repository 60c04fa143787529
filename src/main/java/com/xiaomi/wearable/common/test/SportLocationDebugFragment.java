package com.xiaomi.wearable.common.test;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.wearable.common.base.ui.BaseTitleBarFragment;
import com.xiaomi.wearable.common.event.ConnectStatusChangeEvent;
import com.xiaomi.wearable.common.widget.dialog.MLAlertDialog;
import com.xiaomi.wearable.data.sportmodel.sport.hrzone.HrZoneHelper;
import com.xiaomi.wearable.fitness.sport.location.data.SportLocationResult;
import com.xiaomi.wearable.fitness.utils.FitnessLogger;
import com.xiaomi.wearable2.R;

import app.bluetooth.connect.DeviceManager;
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

/**
 * Debug screen that starts, pauses, restarts and finishes a sport on the connected device and
 * syncs collected data back.
 */
public class SportLocationDebugFragment extends BaseTitleBarFragment implements SportEventListener, SportDataListener {

    private static final String TAG = "SportLocationDebugFragment";

    @BindView(R.id.select_sport)
    Button selectSportBtn;
    @BindView(R.id.debug_start_sport)
    Button startBtn;
    @BindView(R.id.debug_pause_sport)
    Button pauseBtn;
    @BindView(R.id.debug_restart_sport)
    Button restartBtn;
    @BindView(R.id.debug_finish_sport)
    Button finishBtn;
    @BindView(R.id.debug_txt_sport)
    TextView txtView;
    @BindView(R.id.debug_sport_prompt)
    TextView ongoingSportPromptView;

    @Override
    public boolean isConnected2() {
        // Returning true makes this screen handle connection changes itself in
        // interceptConnectStatusChange.
        return true;
    }

    /**
     * Stays null when no device was connected at initView, so code that uses it directly fails in
     * that case.
     */
    FitnessSportManager sportPresenter;

    /**
     * Index into the list from getSportTypeNames and the sport type passed with every request.
     */
    int sportTypeIndex;

    /**
     * Shared by all four buttons; it logs and toasts every response and rewrites the state text.
     */
    private SportRequestCallback requestCallback = (sportState, responseData) -> {
        FitnessLogger.logInfo(TAG, "request sport "
                + "sportState = " + sportState
                + ", responseCode = " + responseData);
        if (responseData.isBusy()) {
            FitnessLogger.logInfo(TAG, "hasOngoingSport");
        }
        updateStateText(sportState, responseData);
        ToastUtil.showToast("sportRequest: " + responseData);
    };

    private void syncSportData(byte[] sportData) {
        // The sync target comes from HrZoneHelper, not from the device that sent the data.
        DeviceModel2 syncModel = HrZoneHelper.getSportDataConfig();
        DeviceSyncManager.getInstance().syncDataIds(syncModel, sportData, new DeviceDataSyncResultListener() {
            @Override
            public void onSyncError(DeviceModel2 syncModel, int result) {
                FitnessLogger.logInfo(TAG, "onSyncError");
            }

            @Override
            public void onSyncSuccess(DeviceModel2 syncModel, int progress, @Nullable Object obj) {
                FitnessLogger.logInfo(TAG, "onSyncSuccess");
            }

            @Override
            public void onSyncFinished(DeviceModel2 deviceModel, boolean success) {
                // Start and finish go through SyncCallbackHelper so shared bookkeeping runs even
                // though this listener only logs.
                SyncCallbackHelper.notifySyncFinished(this, deviceModel, success);
            }

            @Override
            public void onSyncStarted(DeviceModel2 deviceModel) {
                SyncCallbackHelper.notifyDeviceSynced(this, deviceModel);
            }
        });

    }


    @Override
    public void onConnected() {
        refreshOngoingPrompt();
    }

    @Override
    public void onDisconnected() {
        refreshOngoingPrompt();
    }

    @Override
    public void onDataReceived(boolean success, byte[] sportData) {
        refreshOngoingPrompt();
        // The prompt refreshes on every collection, but a sync starts only on success with data.
        syncWhenReady(success, sportData);
    }

    @Override
    public boolean onConnectStatusChanged(ConnectStatusChangeEvent event) {
        FitnessLogger.logInfo(TAG, "interceptor ConnectStatusChangeEvent");
        // Consuming the event keeps a disconnect from tearing down this debug screen.
        return true;
    }

    @Override
    public void onWorkoutEvent(int sportType, int sportId, int sportOptType) {
        refreshOngoingPrompt();
    }

    @Override
    protected void initView(View view) {
        setTitle("采集-存储-同步Gps数据");

        DeviceModel2 deviceModel2 = DeviceManager.getInstance().getCurrentDevice();
        // Without a device no listeners or buttons are bound, so this screen does nothing but show
        // the title.
        if (deviceModel2 == null) {
            FitnessLogger.logWarn(TAG, "no connect device");
            ToastUtil.showToast("no connect device ");
            return;
        }

        sportPresenter = FitnessSportManager.getInstance(deviceModel2);
        // The casts pick which registerListener overload applies, since this class implements both
        // listener types.
        sportPresenter.addStateListener((SportEventListener) this);
        sportPresenter.addDataListener((SportDataListener) this);

        selectSportBtn.setOnClickListener(v -> showSportTypeDialog());

        // Runs after sportPresenter is set because refreshOngoingPrompt dereferences it.
        refreshOngoingPrompt();

        sportTypeIndex = 0;
        bindButtonListeners();
    }

    @Override
    public void onLocationResult(@NonNull SportLocationResult result) {
        FitnessLogger.logInfo(TAG, "onLocationChanged: " + result);
    }

    @Override
    public void onPhoneSportData(@NonNull PhoneSportData data) {
        FitnessLogger.logInfo(TAG, "onPhoneDataChanged: " + data);
        ToastUtil.showToast("手机上GPS输出数据： " + data);
    }

    @Override
    public void onSportLocationData(@NonNull WearSportData data) {
        FitnessLogger.logInfo(TAG, "onReceiveWearData: " + data);
        ToastUtil.showToast("收到设备的数据： " + data);
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.debug_fragment_sport_location;
    }

    @Override
    public void onDestroy() {
        // Guard for the early return in initView, when no presenter or listeners exist.
        if (sportPresenter != null) {
            sportPresenter.removeStateListener((SportEventListener) this);
            sportPresenter.removeDataListener((SportDataListener) this);
        }
        super.onDestroy();
    }

    public void syncWhenReady(boolean success, byte[] sportData) {
        if (!success) {
            return;
        }
        // Null or empty data is dropped so no empty sync runs.
        if (sportData != null && sportData.length > 0) {
            syncSportData(sportData);
        }
    }

    private void updateStateText(int requestSportState, SportResponseData responseData) {
        StringBuilder text = new StringBuilder();
        // Uses the selected index, not the presenter's type, so it can differ from the ongoing
        // sport.
        text.append("sportType = ").append(getString(HrZoneHelper.getSportTypeNameRes(sportTypeIndex)))
                .append(",\nrequestSportState = ").append(requestSportState)
                .append(",\ncurrentSportState = ").append(sportPresenter.getSportState())
                .append(",\nresponseData(").append(responseData).append(")");
        txtView.setText(text.toString());
    }

    private String getSportStateText(int sportState) {
        // Unknown states read as no ongoing sport, the same as state 0.
        switch (sportState) {
            case 0:
                return "无正在进行中的运动";
            case 1:
                return "正在运动中";
            case 2:
                return "暂停运动中";
            case 3:
                return "重新开始，运动中";
            case 4:
                return "已结束运动";
            default:
                return "无正在进行中的运动";
        }
    }

    /**
     * The order must match the indexes in HrZoneHelper.getSportTypeNameRes, since sportTypeIndex
     * is used for both.
     */
    private String[] getSportTypeNames() {
        return new String[]{
                getString(R.string.data_type_others),
                getString(R.string.data_type_run_outdoor),
                getString(R.string.data_type_health_walk),
                getString(R.string.data_type_run_indoor),
                getString(R.string.data_type_mountain_climb),
                getString(R.string.data_type_cross_country),
                getString(R.string.data_type_cycling_outdoor),
                getString(R.string.data_type_cycling_indoor),
                getString(R.string.data_type_free_activity),
                getString(R.string.data_type_swim_indoor),
                getString(R.string.data_type_swim_outdoor)};
    }

    private void refreshOngoingPrompt() {
        String promptText;
        if (sportPresenter.hasOngoingSport()) {
            promptText = "正在进行的运动:\n sportType = " +
                    getString(HrZoneHelper.getSportTypeNameRes(sportPresenter.getSportType()))
                    + ", sportState = " + getSportStateText(sportPresenter.getSportState());
        } else {
            // State 0 gives the no-ongoing-sport text.
            promptText = getSportStateText(0);
        }
        ongoingSportPromptView.setText(promptText);
    }

    private void showSportTypeDialog() {
        new MLAlertDialog.Builder(mActivity)
                .setHint("请选择要运行的运动类型")
                .setSingleChoiceItems(getSportTypeNames(), 0, (dialog, which) -> {
                    sportTypeIndex = which;
                    selectSportBtn.setText("选择的运动类型：" +
                            getString(HrZoneHelper.getSportTypeNameRes(sportTypeIndex)));
                    dialog.dismiss();
                }).create()
                .show();
    }

    private void bindButtonListeners() {
        startBtn.setOnClickListener(view ->
                sportPresenter.startSport(sportTypeIndex, requestCallback));
        pauseBtn.setOnClickListener(view ->
                sportPresenter.pauseSport(sportTypeIndex, requestCallback));
        restartBtn.setOnClickListener(view ->
                sportPresenter.resumeSport(sportTypeIndex, requestCallback));
        finishBtn.setOnClickListener(view ->
                sportPresenter.finishSport(sportTypeIndex, requestCallback));
    }
}
