package com.xiaomi.wearable.common.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

/**
 * Connects a bonded band as the phone's HID input device (the band's camera shutter button),
 * through the system's HID host profile proxy, whose connect call is hidden API reached by
 * reflection.
 */
public class HidUtil {
    /**
     * BluetoothProfile.HID_HOST.
     */
    private static final int INPUT_DEVICE = 4;

    private BluetoothProfile proxy;

    private final BluetoothProfile.ServiceListener listener = new BluetoothProfile.ServiceListener() {
        @Override
        public void onServiceConnected(int profile, BluetoothProfile bluetoothProfile) {
            if (profile == INPUT_DEVICE) {
                proxy = bluetoothProfile;
            }
        }

        @Override
        public void onServiceDisconnected(int profile) {
            if (profile == INPUT_DEVICE) {
                proxy = null;
            }
        }
    };

    public void register(Context context) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            adapter.getProfileProxy(context, listener, INPUT_DEVICE);
        }
    }

    public void unregister() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && proxy != null) {
            adapter.closeProfileProxy(INPUT_DEVICE, proxy);
        }
        proxy = null;
    }

    /**
     * False when the profile proxy is not bound yet or the system refuses the connection.
     */
    public boolean connect(BluetoothDevice device) {
        if (proxy == null) {
            return false;
        }
        try {
            return (Boolean) proxy.getClass().getMethod("connect", BluetoothDevice.class).invoke(proxy, device);
        } catch (Exception e) {
            return false;
        }
    }
}
