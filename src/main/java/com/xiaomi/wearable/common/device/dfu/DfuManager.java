package com.xiaomi.wearable.common.device.dfu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

import no.nordicsemi.android.dfu.DfuServiceController;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

/**
 * Static holder for one DFU run at a time, sharing one progress dispatcher across all runs.
 */
public class DfuManager {
    @SuppressLint("StaticFieldLeak")
    private static final DfuProgressDispatcher progressListener = new DfuProgressDispatcher();
    private static boolean listenerRegistered = false;

    private static DfuServiceController controller;
    private static String deviceAddress;

    public static void addListener(DfuStateListener listener) {
        progressListener.addListener(listener);
    }

    public static void removeListener(DfuStateListener listener) {
        progressListener.removeListener(listener);
    }

    /**
     * Returns false while a controller exists; the controller is never cleared, so after the first
     * start every later call returns false.
     */
    public static boolean startDfu(Context context, String macAddress, DfuServiceInitiator dfuServiceInitiator) {
        if (controller != null) {
            return false;
        }

        // The application context is used so the static dispatcher does not hold an activity.
        Context appContext = context.getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            DfuServiceInitiator.createDfuNotificationChannel(appContext);
        }

        // The dispatcher is registered once per process so callbacks are not delivered twice.
        if (!listenerRegistered) {
            progressListener.setContext(appContext);
            DfuServiceListenerHelper.registerProgressListener(appContext, progressListener);
            listenerRegistered = true;
        }

        deviceAddress = macAddress;
        controller = dfuServiceInitiator.start(appContext, DfuService.class);
        return true;
    }

    public static void abort() {
        if (controller != null) {
            controller.abort();
        }
    }
}
