/*
 * Gives the card client a device id and model name from static fields that all instances share.
 * init fills the fields from a DeviceModel2 and clear empties them. If a field is still empty, a
 * getter asks the watch through CardManager.sendApdu with a query code, but not when it runs on
 * the main thread. On the main thread it returns the current device's values without caching them.
 */
package com.xiaomi.wearable.mitsmsdk;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.miui.tsmclient.util.IDeviceInfo;
import com.xiaomi.wearable.nfc.CardActivationParams;
import com.xiaomi.wearable.nfc.NfcLogger;
import com.xiaomi.wearable.nfc.card2.ReceivedPacket;
import com.xiaomi.wearable.nfc.card3.CardManager;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import device.base.DeviceModel2;
import app.bluetooth.connect.DeviceManager;

public class DeviceInfoImpl implements IDeviceInfo {

    /**
     * init fills these, clear empties them, and the getters fill them lazily with what the watch
     * returns.
     */
    private static String mDeviceId, mDeviceModel;

    public static void clear() {
        mDeviceId = null;
        mDeviceModel = null;
    }

    /**
     * getModelName() must not return null here. For "baiji" and "houyi" the serial number is skipped
     * and the did is used. Other models fall back to the did only when the serial number is empty.
     */
    public static void init(DeviceModel2 model) {
        // Clearing first makes sure no id or model from an earlier device is left over.
        clear();
        mDeviceModel = model.getModelName();
        if (!mDeviceModel.equalsIgnoreCase("baiji") && !mDeviceModel.equalsIgnoreCase("houyi")) {
            mDeviceId = model.getSerialNumber();
        }
        NfcLogger.debug("SN = " + mDeviceId);
        if (TextUtils.isEmpty(mDeviceId))
            mDeviceId = model.getDid();
    }

    @Override
    public String getDeviceId(Context context) {
        if (TextUtils.isEmpty(mDeviceId)) {
            // On the main thread the watch is not asked. The current device's did, or an empty
            // string when there is no device, is returned without caching, so a later call from
            // another thread still asks the watch.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                DeviceModel2 model = DeviceManager.getInstance().getCurrentDevice();
                String sn = "";
                if (model != null)
                    sn = model.getDid();
                return sn;
            }
            try {
                ReceivedPacket packet = CardManager.getInstance().sendApdu(CardActivationParams.CommandCode.GET_DEVICE_ID, null);
                // Only a packet of valid type is decoded as UTF-8 and cached. Otherwise, or after
                // an exception, the empty cached value is returned and the next call tries again.
                if (packet.isValidType()) {
                    mDeviceId = new String(packet.payload, StandardCharsets.UTF_8);
                }
            } catch (Exception e) {
                NfcLogger.error("getDeviceId error occurred", e);
            }
            NfcLogger.info("getDeviceId:" + mDeviceId);
        }
        NfcLogger.debug("getDeviceId:" + mDeviceId);
        return mDeviceId;
    }

    @Override
    public String getDeviceModel() {

        if (TextUtils.isEmpty(mDeviceModel)) {
            // Uses the same main-thread rule as getDeviceId, returning the current model name or
            // an empty string.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                DeviceModel2 model = DeviceManager.getInstance().getCurrentDevice();
                String name = "";
                if (model != null)
                    name = model.getModelName();
                return name;
            }
            try {
                ReceivedPacket packet = CardManager.getInstance().sendApdu(CardActivationParams.CommandCode.GET_DEVICE_MODEL, null);
                if (packet.isValidType()) {
                    mDeviceModel = new String(packet.payload, StandardCharsets.UTF_8);
                }
            } catch (Exception e) {
                NfcLogger.error("getDeviceModel error occurred", e);
            }
            NfcLogger.info("getDeviceModel:" + mDeviceModel);
        }
        NfcLogger.debug("getDeviceModel:" + mDeviceModel);
        return mDeviceModel;
    }

    @Override
    public List<String> getSIMNumber() {
        // No SIM numbers are reported.
        return Collections.emptyList();
    }

    @Override
    public boolean isEseEnabled(Context context) {
        // The secure element is reported as enabled without any check.
        return true;
    }

}
