/*
 * Stand-in for MIUI's system BLE device manager (miui.bluetooth.ble.MiBleDeviceManager), which only
 * MIUI ROMs provide. Per-device boolean settings are kept in memory for the life of the process;
 * the listener gets onInit as soon as the manager is created.
 */
package miui.bluetooth.ble;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * SETTINGS is static and keyed "device/key", so values outlive any one manager. After close, sets
 * return false while reads still work, and close calls onDestroy only once.
 */
public class MiBleDeviceManager {

    public interface MiBleDeviceManagerListener {
        void onInit(MiBleDeviceManager manager);

        void onDestroy();
    }

    private static final Map<String, Boolean> SETTINGS = new HashMap<>();

    private final MiBleDeviceManagerListener listener;
    private boolean closed;

    private MiBleDeviceManager(MiBleDeviceManagerListener listener) {
        this.listener = listener;
    }

    public static MiBleDeviceManager createManager(Context context, MiBleDeviceManagerListener listener) {
        MiBleDeviceManager manager = new MiBleDeviceManager(listener);
        if (listener != null) {
            listener.onInit(manager);
        }
        return manager;
    }

    public boolean getSettingsBoolean(String device, String key) {
        synchronized (SETTINGS) {
            Boolean value = SETTINGS.get(device + "/" + key);
            return value != null && value;
        }
    }

    public boolean setSettingsBoolean(String device, String key, boolean value) {
        if (closed) {
            return false;
        }
        synchronized (SETTINGS) {
            SETTINGS.put(device + "/" + key, value);
        }
        return true;
    }

    public void close() {
        if (closed) {
            return;
        }
        closed = true;
        if (listener != null) {
            listener.onDestroy();
        }
    }
}
