package com.xiaomi.wearable.nfc.card3;

import android.os.Looper;

import com.xiaomi.wearable.nfc.card.SeSchedulers;

import app.bluetooth.connect.DeviceManager;
import device.base.DeviceModel2;
import proto.payload.ProtoConstants2.Packet.Batch;

abstract class BaseCardService implements CardService {
    DeviceModel2 api;

    BaseCardService(DeviceModel2 api) {
        this.api = api;
    }

    /**
     * The default has no batch support and returns null.
     */
    @Override
    public Batch processRequest(Batch batch) throws Exception {
        return null;
    }

    /**
     * Takes this device's model again from the device list (by did), so later calls see its
     * current state; without a model nothing changes.
     */
    void refreshDeviceModel() {
        if (api != null) {
            DeviceModel2 model = DeviceManager.getInstance().getDeviceModel(api.getDid());
            if (model != null) {
                api = model;
            }
        }
    }

    /**
     * Throws IllegalThreadStateException when the current thread owns the main looper.
     */
    void checkNotMainThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalThreadStateException("Can't call it on main thread");
        }
    }

    /**
     * Releases first, then drops the model reference.
     */
    @Override
    public void clear() {
        release();
        api = null;
    }

    @Override
    public void release() {
        SeSchedulers.quitThread();
    }
}
