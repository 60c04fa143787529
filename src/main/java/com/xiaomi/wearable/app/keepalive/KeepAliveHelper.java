/*
 * Keeps the app running and the current wearable connected through four triggers: a persisted
 * periodic job, an hourly wake-up alarm, the sticky KeepAliveService and, where supported, the
 * system nearby scan. updateKeepAlive arms all of them while an eligible current device exists and
 * cancels them otherwise. The job, the alarm and the scan callbacks then come back here through
 * startConnect and startService. After registerEventBus, connection callbacks and EventBus events
 * refresh the service's foreground state and the scan's MAC.
 */
package com.xiaomi.wearable.app.keepalive;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.common.event.ConnectStatusChangeEvent;
import com.xiaomi.wearable.common.event.DeviceListChangeEvent;
import com.xiaomi.wearable.common.event.EventSubscriber;
import com.xiaomi.wearable.common.event.MessageEvent;

import app.bluetooth.core.BleUtils;
import app.bluetooth.connect.DeviceManager;
import app.device.connect.ConnectRules;
import app.device.connect.DeviceConnectListener;
import app.device.connect.DeviceConnectManager;
import device.base.DeviceModel2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventSubscriber
public class KeepAliveHelper implements DeviceConnectListener {
    @SuppressWarnings("unused")
    private final static String TAG = "KeepAliveHelper";

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialization
     * makes sure that happens once across threads.
     */
    private static class InstanceHolder {
        private static final KeepAliveHelper INSTANCE = new KeepAliveHelper();
    }

    /**
     * 60 * 60 * 1000 = 3,600,000 ms, used as both the alarm's first delay and its repeat interval.
     */
    private final static long INTERVAL_MS = 60 * 60 * 1000;

    private static void cancelAlarm(Context context) {
        KeepAliveLog.logInfo("KeepAliveHelper.cancelAlarm");
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(alarmIntent(context));
    }

    /**
     * Request code 0 and an equal intent give back the same PendingIntent on each call, which lets
     * cancelAlarm remove the alarm that setupAlarm registered.
     */
    private static PendingIntent alarmIntent(Context context) {
        Intent intent = new Intent(context, AlarmBroadcastReceiver.class);
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static void setupAlarm(Context context) {
        KeepAliveLog.logInfo("KeepAliveHelper.setupAlarm");
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = alarmIntent(context);

        long interval = INTERVAL_MS;

        // Elapsed realtime ignores wall-clock changes, and WAKEUP wakes a sleeping device. The
        // first firing comes about an hour from now and later ones roughly hourly, since inexact
        // alarms may be batched. Registering the same PendingIntent again replaces the old alarm.
        long triggerAtMs = SystemClock.elapsedRealtime() + interval;
        am.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtMs, interval, pendingIntent);
    }

    public static KeepAliveHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * True only for a set, non-Wear OS current device. The start and update paths all check this,
     * so Wear OS devices get no keep-alive.
     */
    public static boolean hasCurrentDevice() {
        DeviceModel2 device = DeviceManager.getInstance().getCurrentDevice();
        return device != null && !device.isWearOs();
    }

    public void cancelKeepAlive() {
        KeepAliveLog.logInfo("KeepAliveHelper.cancelKeepAlive");
        Context application = WearableApplication.getInstance().getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            KeepAliveJobSchedulerService.cancelJob(application);
        }
        cancelAlarm(application);
        stopService();
        stopNearbyService();
    }

    @Override
    public boolean shouldIntercept(int errorCode, int retryCount) {
        return ConnectRules.isIgnored(this, errorCode, retryCount);
    }

    /**
     * Must run before any callback below can fire. EventBus rejects a second registration of the
     * same subscriber, so call it once.
     */
    public void registerEventBus() {
        DeviceConnectManager.getInstance().addListener(this);
        EventBus.getDefault().register(this);
    }

    /**
     * Connects only when the device is eligible, auto-reconnect is on, Bluetooth is on, and the
     * device is neither connected nor connecting. The last check avoids stacking a second attempt.
     */
    public void startConnect() {
        KeepAliveLog.logInfo("KeepAliveHelper.startConnect");
        if (!hasCurrentDevice()) {
            KeepAliveLog.logInfo("KeepAliveHelper.startConnect  no need, just return");
            return;
        }

        DeviceConnectManager.getInstance().register();
        if (!DeviceConnectManager.getInstance().isAutoReconnect()) {
            KeepAliveLog.logInfo("KeepAliveHelper.startConnect  no need reconnect, just return");
            return;
        }

        DeviceModel2 device = DeviceManager.getInstance().getCurrentDevice();
        if (BleUtils.isBluetoothOn() && !device.isConnected() && !device.isConnecting()) {
            KeepAliveLog.logInfo("KeepAliveHelper startConnect  connect to device");
            DeviceConnectManager.getInstance().connect(device);
        }
    }

    public void startService() {
        KeepAliveLog.logInfo("KeepAliveHelper.startService");
        Context application = WearableApplication.getInstance().getApplicationContext();

        if (!hasCurrentDevice()) {
            KeepAliveLog.logInfo("KeepAliveHelper.startService  no need, just return");
            return;
        }

        boolean foreground = DeviceManager.getInstance().getCurrentDevice().isConnected();

        // Example: with the service running, the permanent notification shown and the device
        // connected, shouldRestartService(true) is false, so nothing is sent. After a disconnect,
        // foreground is false, the states differ, and the new start makes the service drop its
        // notification.
        if (!KeepAliveService.shouldRestartService(foreground)) {
            KeepAliveLog.logInfo("KeepAliveHelper.startService  the service has started");
            return;
        }
        Intent intent = new Intent();
        intent.setClass(application, KeepAliveService.class);
        try {
            // From Android O a background service start must use startForegroundService, after
            // which the service has to call startForeground promptly. The extra tells
            // onStartCommand to do so.
            if (foreground && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                KeepAliveLog.logInfo("KeepAliveHelper.startService  startForegroundService");
                intent.putExtra(KeepAliveService.EXTRA_START_FOREGROUND, true);
                application.startForegroundService(intent);
            } else {
                KeepAliveLog.logInfo("KeepAliveHelper.startService  startService");
                application.startService(intent);
            }
        } catch (IllegalStateException e) {
            // Background-start limits on Android O and later throw here. The failure is only
            // logged, and a later trigger tries again.
            KeepAliveLog.logErrorArgs("KeepAliveHelper.startService  fail to start service", e);
        }
    }

    public void stopNearbyService() {
        KeepAliveLog.logInfo("KeepAliveHelper.stopMiuiNearByService");
        NearbyApiServiceHelper.getInstance().clear();
    }

    public void stopService() {
        KeepAliveLog.logInfo("KeepAliveHelper.stopService");
        Context application = WearableApplication.getInstance().getApplicationContext();

        Intent intent = new Intent();
        intent.setClass(application, KeepAliveService.class);
        application.stopService(intent);
    }

    /**
     * Called at boot and from onDataEvent. Re-arming can repeat freely, because the job (fixed ID)
     * and the alarm (same PendingIntent) are replaced rather than duplicated.
     */
    public void updateKeepAlive() {
        Context application = WearableApplication.getInstance().getApplicationContext();
        if (hasCurrentDevice()) {
            KeepAliveLog.logInfo("KeepAliveHelper.updateKeepAlive  keep alive");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                KeepAliveJobSchedulerService.scheduleJob(application);
            }
            setupAlarm(application);
            startService();
        } else {
            KeepAliveLog.logInfo("KeepAliveHelper.updateKeepAlive  cancel");
            cancelKeepAlive();
        }
    }

    /**
     * NearbyApiServiceHelper.setup ignores an unchanged MAC, so repeated calls with the same
     * device do nothing there.
     */
    public void updateNearbyService() {
        KeepAliveLog.logInfo("KeepAliveHelper.updateMiuiNearByService");
        Context application = WearableApplication.getInstance().getApplicationContext();

        if (!hasCurrentDevice()) {
            KeepAliveLog.logInfo("KeepAliveHelper.updateMiuiNearByService  no need, just return");
            return;
        }

        DeviceModel2 device = DeviceManager.getInstance().getCurrentDevice();
        NearbyApiServiceHelper.getInstance().setup(device.getMac());
    }

    /**
     * Bluetooth off, connect failure, connect success and status events all refresh the service
     * and the scan MAC, so a later sighting can restart the connection.
     */
    @Override
    public void onBluetoothClosed() {
        KeepAliveLog.logInfo("KeepAliveHelper.onBluetoothClosed");
        startService();
        updateNearbyService();
    }

    @Override
    public void onConnectFailure(int errorCode) {
        KeepAliveLog.logInfo("KeepAliveHelper.onConnectFailure");
        startService();
        updateNearbyService();
    }

    @Override
    public void onConnectPrepare() {
        KeepAliveLog.logInfo("KeepAliveHelper.onConnectPrepare");
        startService();
    }

    @Override
    public void onConnectSuccess() {
        KeepAliveLog.logInfo("KeepAliveHelper.onConnectSuccess");
        startService();
        updateNearbyService();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEvent(MessageEvent event) {
        if (event instanceof ConnectStatusChangeEvent) {
            ConnectStatusChangeEvent statusChangeEvent = (ConnectStatusChangeEvent) event;
            KeepAliveLog.logInfo("KeepAliveHelper.onDataEvent  connected:" + statusChangeEvent.isConnected());
            startService();
            updateNearbyService();
        } else if (event instanceof DeviceListChangeEvent) {
            // A bind or an unbind changed the devices, and with them the current one.
            updateKeepAlive();
        }
    }
}
