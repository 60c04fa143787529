/*
 * Drives a profile list screen over a BLE device connection, using request payloads of kind 2.
 * loadProfile shows the current profile Range from the device model's stored copy or, when none is
 * stored, fetches it; clearDisposables fetches the full list of ranges; saveSetting writes a
 * chosen Range. Successful saves and single-profile fetches store the Range in the device model
 * via setDeviceConfig before the view check, while the list fetch only feeds the view. Each
 * request shows loading first and cancels it in its callback when the view is still attached.
 */
package app.ble.settings.presenter;

import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.wearable.common.device.model.ble.BleDeviceModel;
import com.xiaomi.wearable2.R;

import device.base.DeviceModel2;
import app.config.mvp.RxPresenter;
import devices.ble.setting.callback.ProfileListView;
import app.wear.transport.DeviceConnection;
import app.wear.transport.Response;
import proto.payload.PayloadProto;
import proto.payload.ProtoTypes;

public class ProfilePresenter extends RxPresenter<ProfileListView> {
    /**
     * Cast from the DeviceModel2 given to the constructor; a model of any other type fails there
     * with ClassCastException.
     */
    private BleDeviceModel deviceModel;

    public ProfilePresenter(DeviceModel2 deviceModel) {
        this.deviceModel = (BleDeviceModel) deviceModel;
    }

    @Override
    protected void onViewAttached() {
    }

    /**
     * Writes value with count 0x20; setProfileEnabled receives true only when the device reported
     * success.
     */
    public void saveSetting(final ProtoTypes.Value value) {
        final PayloadProto.Payload payload = new PayloadProto.Payload();
        payload.kind = 2;
        payload.count = 0x20;
        payload.setValueTypeFour(value);
        if (getView() != null) {
            getView().showLoading();
        }
        deviceModel.getConnection().sendPacket(payload,false, new DeviceConnection.ResultCallback() {
            @Override
            public void onResult(Response response) {
                if (response.isOk()) {
                    // Stores the Range from the value that was sent, since the write reply is not
                    // read for data.
                    deviceModel.setDeviceConfig(value.getRange());
                }
                if (isViewUnavailable()) return;
                if (!response.isOk()) {
                    ToastUtil.showShortSafe(R.string.common_hint_request_failed);
                }
                getView().cancelLoading();
                getView().setProfileEnabled(response.isOk());

            }
        });
    }

    /**
     * Requests the current Range with count 0x23; only loadProfile calls this, and only when
     * nothing is stored.
     */
    private void fetchProfile() {
        if (getView() != null) {
            getView().showLoading();
        }
        final PayloadProto.Payload payload = new PayloadProto.Payload();
        payload.kind = 2;
        payload.count = 0x23;
        deviceModel.getConnection().sendPacket(payload, true, new DeviceConnection.ResultCallback() {
            @Override
            public void onResult(Response response) {
                if (response.isOk()) {
                    deviceModel.setDeviceConfig(response.getPacket().getValueTypeFour().getRange());
                }
                if (isViewUnavailable()) return;
                // cancelLoading runs before the result branch, so loading is cleared on both
                // success and failure.
                getView().cancelLoading();
                if (!response.isOk()) {
                    ToastUtil.showShortSafe(R.string.common_hint_request_failed);
                } else {
                    getView().showProfile(response.getPacket().getValueTypeFour().getRange());
                }

            }
        });
    }

    /**
     * Requests the list of ranges with count 0x26; unlike the other requests, nothing is stored in
     * the device model on success.
     */
    public void clearDisposables() {
        if (getView() != null) {
            getView().showLoading();
        }
        final PayloadProto.Payload payload = new PayloadProto.Payload();
        payload.kind = 2;
        payload.count = 0x26;
        deviceModel.getConnection().sendPacket(payload, true, new DeviceConnection.ResultCallback() {
            @Override
            public void onResult(Response response) {
                if (isViewUnavailable()) return;
                getView().cancelLoading();
                // Every link of the reply chain is checked, so an ok reply with no packet, value,
                // list or items still falls through to the failure toast instead of passing null
                // to showProfiles.
                if (response.isOk() && response.getPacket() != null && response.getPacket().getValueTypeFour() != null && response.getPacket().getValueTypeFour().getRangeList() != null && response.getPacket().getValueTypeFour().getRangeList().items != null) {
                    getView().showProfiles(response.getPacket().getValueTypeFour().getRangeList().items);
                } else {
                    ToastUtil.showShortSafe(R.string.common_hint_request_failed);
                }
            }
        });
    }

    /**
     * getView() is used without a null check, so a view must be attached; a stored Range avoids
     * the device request.
     */
    public void loadProfile() {
        ProtoTypes.Range range = deviceModel.getDeviceConfig();
        if (range != null) {
            getView().showProfile(range);
        } else {
            fetchProfile();
        }
    }
}
