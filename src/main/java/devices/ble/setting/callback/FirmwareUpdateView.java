/*
 * Callbacks through which firmware update checks, progress and results are shown, each result
 * flagged as BLE or not.
 */
package devices.ble.setting.callback;

import com.xiaomi.miot.core.api.model.DeviceModel;

import app.config.mvp.MvpView;

public interface FirmwareUpdateView extends MvpView {

    void showLatestVersion(boolean isBle, DeviceModel.LatestVersion version);

    void showProgress(int... values);

    void showCheckingUpdate(boolean isChecking);

    void showUpdateResult(boolean isBle, DeviceModel.LatestVersion version);
}
