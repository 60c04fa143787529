/*
 * Each request follows one pattern: it shows the loading state if a view is attached, sends a
 * kind-2 payload on the device model's connection, and reacts in the reply callback. Read replies
 * go through shortcutValue, which yields null for a failed reply or one with no packet, so each
 * callback tests only for null. The read and the set write the shortcut into deviceModel before
 * looking at the view. The two reads pass true as sendPacket's second argument, and the set passes
 * false.
 */
package com.xiaomi.wearable.home.devices.ble.setting.presenter;

import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.wearable.common.device.model.ble.BleDeviceModel;
import com.xiaomi.wearable.home.devices.ble.setting.view.ShortcutView;
import com.xiaomi.wearable2.R;

import app.config.mvp.RxPresenter;
import app.wear.transport.DeviceConnection;
import app.wear.transport.Response;
import proto.payload.PayloadProto;
import proto.payload.ProtoTypes;
import proto.payload.ShortcutProto;

/**
 * Reads the device's shortcut and its options and sets a new one over the BLE connection
 * (kind 2, count 0x29 read, 0x2A options, 0x2B set), keeping the device model's shortcut in step.
 */
public class ShortcutPresenter extends RxPresenter<ShortcutView> {
    /**
     * Gives the connection for every request and holds the cached shortcut that the read and the
     * set update.
     */
    private BleDeviceModel deviceModel;

    public ShortcutPresenter(BleDeviceModel deviceModel) {
        this.deviceModel = deviceModel;
    }

    @Override
    protected void onViewAttached() {
    }

    public void loadCurrentShortcut() {
        if (getView() != null) {
            getView().showLoading();
        }
        final PayloadProto.Payload payload = new PayloadProto.Payload();
        payload.kind = 2;
        payload.count = 0x29;
        deviceModel.getConnection().sendPacket(payload, true, new DeviceConnection.ResultCallback() {
            @Override
            public void onResult(Response response) {
                ProtoTypes.Value value = shortcutValue(response);
                ShortcutProto.Item item = value == null ? null : value.getShortcut();
                if (item != null) {
                    deviceModel.setShortcut(item);
                }
                // This check comes after the model update, so a reply that arrives after the
                // screen has closed still refreshes the cached shortcut but touches no UI.
                if (isViewUnavailable()) return;
                getView().cancelLoading();
                if (item == null) {
                    ToastUtil.showShortSafe(R.string.common_hint_request_failed);
                }
                // Only a success flag goes to the view, and the item itself is kept in
                // deviceModel.
                getView().onShortcutLoaded(item != null);
            }
        });
    }

    public void loadShortcutOptions() {
        if (getView() != null) {
            getView().showLoading();
        }
        final PayloadProto.Payload payload = new PayloadProto.Payload();
        payload.kind = 2;
        payload.count = 0x2A;
        deviceModel.getConnection().sendPacket(payload, true, new DeviceConnection.ResultCallback() {
            @Override
            public void onResult(Response response) {
                if (isViewUnavailable()) return;
                getView().cancelLoading();
                ProtoTypes.Value value = shortcutValue(response);
                // Any link of this chain may be null. An empty items array still counts as loaded
                // and is passed on.
                if (value != null && value.getShortcutList() != null && value.getShortcutList().items != null) {
                    getView().onShortcutsLoaded(value.getShortcutList().items);
                } else {
                    ToastUtil.showShortSafe(R.string.common_hint_request_failed);
                }
            }
        });
    }

    public void setShortcut(final ShortcutProto.SetRequest request) {
        if (getView() != null) {
            getView().showLoading();
        }
        final PayloadProto.Payload payload = new PayloadProto.Payload();
        payload.kind = 2;
        payload.count = 0x2B;
        // The request travels in the payload's type-four value, the same slot that shortcutValue
        // reads replies from.
        payload.setValueTypeFour(new ProtoTypes.Value().setShortcutSetRequest(request));
        deviceModel.getConnection().sendPacket(payload, false, new DeviceConnection.ResultCallback() {
            @Override
            public void onResult(Response response) {
                // On success the model takes the shortcut from the request, because the set reply
                // is checked only with isOk.
                if (response.isOk()) {
                    deviceModel.setShortcut(request.getShortcut());
                }
                if (isViewUnavailable()) return;
                getView().cancelLoading();
                if (response.isOk()) {
                    getView().renderData(request.getShortcut());
                } else {
                    ToastUtil.showShortSafe(R.string.common_hint_request_failed);
                }
            }
        });
    }

    /**
     * The settings value of a successful reply, or null.
     */
    private static ProtoTypes.Value shortcutValue(Response response) {
        // A missing packet on an OK reply is treated as a failure. getValueTypeFour may still
        // return null, which callers also handle.
        if (!response.isOk() || response.getPacket() == null) {
            return null;
        }
        return response.getPacket().getValueTypeFour();
    }
}
