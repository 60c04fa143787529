/*
 * Links the app to the system Bluetooth package's nearby-scan service, found only on the vendor
 * ROM, so the system scans for the current device's MAC and reports sightings back. setup stores
 * the MAC and clear erases it. Both bind on first use, and the startScan call is made either right
 * away or from onServiceConnected once the binding completes. A sighting schedules
 * KeepAliveHelper's reconnect and service start, debounced on the main thread.
 */
package com.xiaomi.wearable.app.keepalive;

import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.common.util.RomUtil;

import ble.nearby.aidl.NearbyApi;
import ble.nearby.aidl.NearbyScanCallback;

public class NearbyApiServiceHelper {

    private static final String TAG = "MiuiNearbyApiServiceHelper";

    private static class InstanceHolder {
        private static final NearbyApiServiceHelper INSTANCE = new NearbyApiServiceHelper();
    }

    private static final String SYSTEM_BLUETOOTH_PACKAGE = "com.xiaomi.bluetooth";

    private static final String NEARBY_SERVICE_ACTION = "miui.bluetooth.mible.MiuiNearbyApiService";

    private static final String KEEP_ALIVE_SERVICE_NAME = KeepAliveService.class.getName();

    private static final boolean RETRY_ENABLED = true;

    /**
     * A 3,000 ms quiet period: the reconnect runs only after sightings have stopped for three
     * seconds.
     */
    private static final int SCAN_STOP_DELAY_MS = 3000;

    /**
     * Null until onServiceConnected and again after onServiceDisconnected. Every call through it
     * checks for null first.
     */
    NearbyApi nearbyApi;

    private Handler handler;

    /**
     * The configured MAC, or null after clear. onServiceConnected reads it to choose between
     * applying and clearing.
     */
    String mac;

    /**
     * Fixed at construction. When false, setup and clear do nothing.
     */
    final boolean supported;

    /**
     * Set after a bind call that did not throw, and never reset, so later calls skip binding.
     */
    boolean bound;

    /**
     * Receives sightings from the other package over binder, off the main thread, so it only
     * reschedules work on the main-looper handler.
     */
    private class ScanCallback extends NearbyScanCallback.Stub {
        private final static String TAG = "AppConfigCallback";

        @Override
        public void onDeviceFound(BluetoothDevice device, int type, byte[] scanResult) {
            KeepAliveLog.logInfo("AppConfigCallback.onDeviceFound  " +
                    (device != null ? device.getAddress() : "null"));
            // Removing before posting debounces: a burst of sightings one second apart reconnects
            // once, three seconds after the last one.
            handler.removeCallbacks(startConnectTask);
            handler.postDelayed(startConnectTask, SCAN_STOP_DELAY_MS);
        }

        @Override
        public void onStart() {
            KeepAliveLog.logInfo("AppConfigCallback.onScanStart");
        }

        @Override
        public void onStop() {
            KeepAliveLog.logInfo("AppConfigCallback.onScanStop");

        }
    }

    private Runnable startConnectTask = new Runnable() {
        @Override
        public void run() {
            KeepAliveLog.logInfo("MiuiNearbyApiServiceHelper.runnable  startConnect");

            KeepAliveHelper.getInstance().startConnect();
            KeepAliveHelper.getInstance().startService();
        }
    };

    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            KeepAliveLog.logInfo("MiuiNearbyApiServiceHelper.onServiceConnected");
            // With no MAC, as when clear ran before the binding finished, the service is told to
            // clear instead.
            nearbyApi = NearbyApi.Stub.asInterface(iBinder);
            if (!TextUtils.isEmpty(mac)) {
                applyConfig();
            } else {
                clear();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // bound stays true, so no new bind is made. With BIND_AUTO_CREATE the platform
            // reconnects, and onServiceConnected applies the config again.
            nearbyApi = null;
        }
    };

    /**
     * Resolving the intent checks that the system package exports the action before any bind is
     * tried.
     */
    private NearbyApiServiceHelper() {
        handler = new Handler(Looper.getMainLooper());

        boolean supported = false;
        bound = false;
        if (RomUtil.isVendorRom()) {
            Intent intent = new Intent();
            intent.setAction(NEARBY_SERVICE_ACTION);
            intent.setPackage(SYSTEM_BLUETOOTH_PACKAGE);
            if (WearableApplication.getInstance().getApplicationContext().getPackageManager()
                    .resolveService(intent, 0) != null) {
                supported = true;
            }
        }
        this.supported = supported;
    }

    /**
     * Returns true when no binding existed yet, leaving the work to onServiceConnected. Returns
     * false when already bound, so the caller must act now.
     */
    private boolean bindService() {
        Context context = WearableApplication.getInstance().getApplicationContext();
        if (!bound) {
            KeepAliveLog.logInfo("MiuiNearbyApiServiceHelper.bind   bind service");
            try {
                Intent intent = new Intent();
                intent.setAction(NEARBY_SERVICE_ACTION);
                intent.setPackage(SYSTEM_BLUETOOTH_PACKAGE);
                context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
                bound = true;
            } catch (Throwable e) {
                KeepAliveLog.logErrorArgs("MiuiNearbyApiServiceHelper.bind", e);
            }
            return true;
        }
        return false;
    }

    private void clearNearbyConfig() {
        KeepAliveLog.logInfo("MiuiNearbyApiServiceHelper.clearConfig");
        try {
            if (nearbyApi != null) {
                // A null callback and a null MAC for this package is how the config is cleared.
                nearbyApi.startScan(null, WearableApplication.getInstance().getPackageName(), null);
            }
        } catch (Throwable e) {
            KeepAliveLog.logErrorArgs("MiuiNearbyApiServiceHelper.clearConfig", e);
        }
    }

    public static NearbyApiServiceHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private void applyConfig() {
        KeepAliveLog.logInfo("MiuiNearbyApiServiceHelper" + "setConfig");
        if (TextUtils.isEmpty(mac)) {
            KeepAliveLog.logInfo("MiuiNearbyApiServiceHelper" + "setConfig  the mac is empty, just return");
            return;
        }
        try {
            if (nearbyApi != null) {
                nearbyApi.startScan(new ScanCallback(), WearableApplication.getInstance().getPackageName(), mac);
            }
        } catch (Throwable e) {
            KeepAliveLog.logErrorWithCause("MiuiNearbyApiServiceHelper.setConfig  setNearbyScanConfig", e);
        }
    }

    public void clear() {
        KeepAliveLog.logInfo("MiuiNearbyApiServiceHelper.clear");

        if (!supported) {
            KeepAliveLog.logInfo("MiuiNearbyApiServiceHelper.clear  not support");
            return;
        }

        // Cleared before binding, so a pending onServiceConnected clears rather than applies.
        mac = null;

        if (bindService()) {
            return;
        }

        clearNearbyConfig();
    }

    public void setup(String mac) {
        KeepAliveLog.logInfo("MiuiNearbyApiServiceHelper.setup  mac:" + mac);

        if (!supported) {
            KeepAliveLog.logInfo("MiuiNearbyApiServiceHelper.setup  not support");
            return;
        }

        if (TextUtils.isEmpty(mac)) {
            KeepAliveLog.logError("MiuiNearbyApiServiceHelper.setup  the mac is empty");
            return;
        }

        // An unchanged MAC returns early, so repeated connection events neither rebind nor restart
        // the scan. A new MAC overwrites the old one.
        if (TextUtils.equals(this.mac, mac)) {
            KeepAliveLog.logInfo("MiuiNearbyApiServiceHelper.setup  the mac has been config, just return");
            return;
        }
        this.mac = mac;

        if (bindService()) {
            return;
        }

        // Bound but not yet connected: onServiceConnected will read the new MAC and apply it.
        if (nearbyApi == null) {
            KeepAliveLog.logInfo("MiuiNearbyApiServiceHelper.setup  the service is not connected, just return");
            return;
        }

        applyConfig();
    }
}
