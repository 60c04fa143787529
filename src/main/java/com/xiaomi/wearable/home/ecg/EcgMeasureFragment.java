/*
 * Runs one ECG measurement from the phone side. initView registers this fragment as the listener
 * of DeviceTypeChecker, turns reporting on, starts its session, and then asks the watch to start.
 * Heart rate, live samples and status then arrive through the EcgDataListener callbacks. A STOP
 * status closes reporting and uploads the result. onDestroyView unregisters, turns reporting off
 * and stops the watch, so a measurement never outlives the page.
 */
package com.xiaomi.wearable.home.ecg;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jstyle.mijiasdk.mode.EcgInfo;
import com.xiaomi.wearable.common.base.ui.BaseTitleBarFragment;
import com.xiaomi.wearable.data.sportbasic.ecg.EcgSingleReporter;
import com.xiaomi.wearable.home.widget.ecg.EcgWaveManager;
import com.xiaomi.wearable2.R;

import app.bluetooth.connect.DeviceManager;
import device.base.DeviceModel2;
import ecg.listener.EcgDataListener;
import ecg.listener.EcgStatus;
import ecg.manager.DeviceTypeChecker;
import ecg.manager.FitnessEcgManager;

/**
 * Measures an ECG on the watch: asks the watch to start the measuring type chosen on
 * EcgTypeFragment ("key_ecg_selected_type"), draws the live waveform and the heart rate, uploads
 * the samples and the result when the watch ends the measure, and stops the watch when the page
 * closes.
 */
public class EcgMeasureFragment extends BaseTitleBarFragment implements EcgDataListener {
    /**
     * The action codes passed with the type to startRequest and stopRequest.
     */
    private static final int ACTION_STOP = 0;
    private static final int ACTION_START = 1;

    private int type;
    private TextView statusView;
    private EcgWaveManager waveManager;
    private DeviceModel2 device;
    private long heartRate;

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_ecg_measure;
    }

    @Override
    protected void initView(View view) {
        setTitle(R.string.ecg_measure_title);
        // Defaults to type 0 when the fragment was opened without arguments.
        type = getArguments() == null ? 0 : getArguments().getInt("key_ecg_selected_type", 0);
        statusView = view.findViewById(R.id.ecg_measure_status);
        waveManager = new EcgWaveManager(requireActivity(), (ViewGroup) view.findViewById(R.id.ecg_wave_container));
        device = DeviceManager.getInstance().getCurrentDevice();
        // With no connected watch nothing is registered or started. The page only asks the user to
        // connect.
        if (device == null || !device.isConnected()) {
            statusView.setText(R.string.device_please_to_connect);
            return;
        }
        statusView.setText(R.string.ecg_measure_preparing);
        // The listener is added before anything starts, so no early result is missed.
        DeviceTypeChecker.getInstance().addListener(this);
        // heart-rate results reach the listener only while reporting; start() opens the session
        DeviceTypeChecker.getInstance().setReporting(true);
        DeviceTypeChecker.getInstance().start();
        FitnessEcgManager.forDevice(device).startRequest(type, ACTION_START, (errorCode, responseData) -> {
            // The reply can arrive after the page is gone.
            if (isInValid()) {
                return;
            }
            statusView.setText(errorCode == 0 ? R.string.ecg_measure_running : R.string.common_hint_request_failed);
        });
    }

    @Override
    public void onDestroyView() {
        DeviceTypeChecker.getInstance().removeListener(this);
        // Reporting was turned on only when a device existed, so it is turned off under the same
        // condition.
        if (device != null) {
            DeviceTypeChecker.getInstance().setReporting(false);
        }
        // A stop request is sent only while the watch is still connected.
        if (device != null && device.isConnected()) {
            FitnessEcgManager.forDevice(device).stopRequest(type, ACTION_STOP);
        }
        if (waveManager != null) {
            waveManager.release();
        }
        super.onDestroyView();
    }

    @Override
    public void onHeartRateInfo(long avgHeart, EcgInfo ecgInfo) {
        // Kept in a field because the upload in onEcgStatus needs the last heart rate.
        heartRate = ecgInfo.getAvgHeart();
        // The text is posted to the UI thread through runOnUi, which does nothing once the page is
        // gone.
        runOnUi(() -> statusView.setText(getString(R.string.ecg_measure_heart_rate, heartRate)));
    }

    @Override
    public void onEcgInfo(EcgInfo ecgInfo) {
    }

    @Override
    public void onEcgStatus(EcgStatus ecgStatus) {
        // Every status other than STOP is ignored.
        if (ecgStatus.status != EcgStatus.STATE_STOP) {
            return;
        }
        // the watch ended the measure: the session closes and its samples and result go up
        DeviceTypeChecker.getInstance().setReporting(false);
        // markPoint runs before reportEcgSingle, and both use the watch's did.
        DeviceTypeChecker.getInstance().markPoint(device.getDid());
        DeviceTypeChecker.getInstance().reportEcgSingle(
                EcgSingleReporter.Builder.newBuilder().avgHeart(heartRate).build(), device.getDid());
    }

    @Override
    public void onRealTimeValue(float value) {
        // Samples go to EcgWaveManager's static pushValue with the activity, not through the
        // instance held in waveManager.
        EcgWaveManager.pushValue(getActivity(), value);
    }

    private void runOnUi(Runnable runnable) {
        // Nothing is posted once the activity is gone or the fragment is invalid.
        if (getActivity() != null && !isInValid()) {
            getActivity().runOnUiThread(runnable);
        }
    }
}
