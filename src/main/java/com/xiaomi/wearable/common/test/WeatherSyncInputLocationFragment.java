/*
 * Debug form that reads a longitude and latitude typed by the user and asks BleSyncManager to sync
 * the weather for that spot to the current device. Both inputs must parse as doubles, or a toast
 * is shown and nothing is sent. Only a current device that is a BleDeviceModel is synced. A
 * loading indicator covers the request and is cleared in the callback, which also cancels the
 * manager.
 */
package com.xiaomi.wearable.common.test;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.common.base.ui.BaseTitleBarFragment;
import com.xiaomi.wearable.common.device.model.ble.BleDeviceModel;
import com.xiaomi.wearable.home.devices.ble.sync.BleSyncManager;
import com.xiaomi.wearable2.R;

import app.bluetooth.connect.DeviceManager;
import device.base.DeviceModel2;

public class WeatherSyncInputLocationFragment extends BaseTitleBarFragment implements View.OnClickListener {

    /**
     * Filled in by WeatherSyncInputLocationFragment_ViewBinding from these ids.
     */
    @BindView(R.id.input_longitude)
    EditText inputLongitude;
    @BindView(R.id.input_latitude)
    EditText inputLatitude;
    @BindView(R.id.debug_start)
    Button startBtn;

    @Override
    protected int setLayoutResourceId() {
        return R.layout.debug_fragment_weather_sync_input_location;
    }

    @Override
    protected void initView(View view) {
        setTitle("天气同步-输入定位");
        startBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each field is parsed on its own so the toast can name the bad one. Any parse exception,
        // including one from empty text, returns early before the device is checked.
        if (v.getId() == R.id.debug_start) {
            double longitude;
            double latitude;
            try {
                longitude = Double.parseDouble(inputLongitude.getText().toString());
            } catch (Exception e) {
                ToastUtil.showShortSafe("Longitude 无效");
                return;
            }

            try {
                latitude = Double.parseDouble(inputLatitude.getText().toString());
            } catch (Exception e) {
                ToastUtil.showShortSafe("Latitude 无效");
                return;
            }
            DeviceModel2 deviceModel = DeviceManager.getInstance().getCurrentDevice();
            if (deviceModel instanceof BleDeviceModel) {
                showLoading();
                // A new manager is created for each click, and the callback cancels it once a
                // result arrives, whether it succeeded or failed.
                BleSyncManager syncManager = new BleSyncManager(WearableApplication.getInstance());
                syncManager.syncWeatherAt((BleDeviceModel) deviceModel, longitude, latitude, b -> {
                    syncManager.cancel();
                    cancelLoading();
                    // Only failure shows a toast; success just ends the loading state.
                    if (!b) {
                        ToastUtil.showShortSafe("天气请求失败");
                    }
                });
            } else {
                ToastUtil.showShortSafe("当前设备无效");
            }

        }
    }
}
