/*
 * Holds a Bluetooth profile proxy for profile id 4 and uses it to connect input devices.
 * requestProfile asks the default adapter for the proxy asynchronously. The proxy is stored only
 * when onServiceConnected later fires for id 4, so connectDevice returns false until then.
 * closeProfile hands the proxy back to the adapter.
 */
package com.xiaomi.wearable.common.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import app.core.log.Logger2;

public class HidConnector implements BluetoothProfile.ServiceListener {
    private final String TAG = "HID_UTIL";
    private BluetoothProfile profile;


    private static final int HID_PROFILE_TYPE = 4;

    public void closeProfile() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (profile != null) {
            adapter.closeProfileProxy(HID_PROFILE_TYPE, profile);
        }
    }


    /**
     * The proxy arrives later through onServiceConnected on this listener, not as the result of
     * this call.
     */
    public void requestProfile(Context ctx) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        adapter.getProfileProxy(ctx, this, HID_PROFILE_TYPE);
    }

    /**
     * Any exception from looking up or invoking the method is printed and turned into false.
     */
    public boolean connectDevice(BluetoothDevice device) {
        try {
            if (profile != null) {
                // connect() is hidden on the HID profile proxy, so it is called via reflection
                profile.getClass().getMethod("connect", BluetoothDevice.class).invoke(profile, device);
                // True only means the reflective call returned without throwing; the value that
                // connect itself returns is ignored.
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    @Override
    public void onServiceConnected(int profile, BluetoothProfile proxy) {
        Logger2.log(TAG +" onServiceConnected");
        // The literal 4 matches HID_PROFILE_TYPE; callbacks for other profiles are only logged.
        if (profile == 4) {
            try {
                this.profile = proxy;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onServiceDisconnected(int profile) {
        Logger2.log( TAG+" onServiceDisconnected");
    }
}
