/*
 * Reads and writes one counter-list setting on a BLE device for a toggle view. clearDisposables
 * renders the copy already held by the device model when there is one, and otherwise calls
 * fetchProfile to request it from the device; saveSetting writes a new value. On every successful
 * reply the counter list is handed to the device model through sendAlarmConfig before the view is
 * checked, so the model is updated even after the view has gone away.
 */
package app.ble.settings.presenter;

import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.wearable.common.device.model.ble.BleDeviceModel;
import com.xiaomi.wearable2.R;

import device.base.DeviceModel2;
import app.config.mvp.RxPresenter;
import devices.ble.setting.callback.ToggleView;
import app.wear.transport.DeviceConnection;
import app.wear.transport.Response;
import proto.payload.PayloadProto;
import proto.payload.ProtoTypes;

public class ProfileDetailPresenter extends RxPresenter<ToggleView> {
    /**
     * Cast from the DeviceModel2 given to the constructor; a model of any other type fails there
     * with ClassCastException.
     */
    private BleDeviceModel deviceModel;

    public ProfileDetailPresenter(DeviceModel2 deviceModel) {
        this.deviceModel = (BleDeviceModel) deviceModel;
    }

    @Override
    protected void onViewAttached() {
    }

    /**
     * Sends value with payload count 27 and shows loading until the reply arrives; the toggle ends
     * up true only when the device reported success, and false with a toast otherwise.
     */
    public void saveSetting(final ProtoTypes.Value value) {
        final PayloadProto.Payload payload = new PayloadProto.Payload();
        payload.kind = 2;
        payload.count = 27;
        payload.setValueTypeFour(value);
        if (getView() != null) {
            getView().showLoading();
        }
        deviceModel.getConnection().sendPacket(payload,false, new DeviceConnection.ResultCallback() {
            @Override
            public void onResult(Response response) {
                // The model is updated from the value that was sent, not from the reply, and
                // before the view check, so it changes even if the screen has closed.
                if (response.isOk()) {
                    deviceModel.sendAlarmConfig(value.getCounterList());
                }
                // A detached view ends the callback here, so loading and toggle updates only reach
                // a live view.
                if (isViewUnavailable()) return;
                if (!response.isOk()) {
                    ToastUtil.showShortSafe(R.string.common_hint_request_failed);
                }
                getView().cancelLoading();
                getView().setToggled(response.isOk());

            }
        });
    }

    /**
     * Requests the current setting with count 0x1C and renders the counter list carried in the
     * reply's packet.
     */
    private void fetchProfile() {
        if (getView() != null) {
            getView().showLoading();
        }
        final PayloadProto.Payload payload = new PayloadProto.Payload();
        payload.kind = 2;
        payload.count = 0x1C;
        deviceModel.getConnection().sendPacket(payload, true, new DeviceConnection.ResultCallback() {
            @Override
            public void onResult(Response response) {
                if (response.isOk()) {
                    deviceModel.sendAlarmConfig(response.getPacket().getValueTypeFour().getCounterList());
                }
                if (isViewUnavailable()) return;
                getView().cancelLoading();
                if (!response.isOk()) {
                    ToastUtil.showShortSafe(R.string.common_hint_request_failed);
                } else {
                    getView().renderData(response.getPacket().getValueTypeFour().getCounterList());
                }

            }
        });
    }

    public void clearDisposables() {
        // Does the initial load rather than disposing anything; a held counter list skips the
        // device round trip, and getView() is used without a null check, so a view must be
        // attached.
        ProtoTypes.Counter.CounterList counterList = deviceModel.getSettingsInfo();
        if (counterList != null) {
            getView().renderData(counterList);
        } else {
            fetchProfile();
        }
    }
}
