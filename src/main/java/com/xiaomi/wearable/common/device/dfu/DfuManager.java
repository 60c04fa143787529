/*
 * Runs one Nordic DFU firmware update at a time through static state. startDfu registers the
 * shared DfuProgressDispatcher with the application context on first use. It then launches
 * DfuService through the given initiator and keeps the returned controller. The dispatcher clears
 * that controller when a run completes, aborts or fails, which lets the next startDfu through, and
 * forwards events to any added DfuStateListener.
 */
package com.xiaomi.wearable.common.device.dfu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

import no.nordicsemi.android.dfu.DfuServiceController;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

public class DfuManager {
    /**
     * The library keeps a single global listener, so this one dispatcher also clears the
     * controller when a run completes, is aborted or fails.
     */
    @SuppressLint("StaticFieldLeak")
    private static final DfuProgressDispatcher progressListener = new DfuProgressDispatcher() {
        @Override
        public void onDfuCompleted(String address) {
            controller = null;
            super.onDfuCompleted(address);
        }

        @Override
        public void onDfuAborted(String address) {
            controller = null;
            super.onDfuAborted(address);
        }

        @Override
        public void onError(String address, int error, int errorType, String message) {
            controller = null;
            super.onError(address, error, errorType, message);
        }
    };
    /**
     * Ensures the dispatcher is registered with the library only on the first successful startDfu
     * call.
     */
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
     * Returns false while a controller exists; the controller is cleared when a run completes,
     * is aborted or fails.
     */
    public static boolean startDfu(Context context, String macAddress, DfuServiceInitiator dfuServiceInitiator) {
        if (controller != null) {
            return false;
        }

        // The application context is used so the static dispatcher does not keep the caller's
        // context.
        Context appContext = context.getApplicationContext();
        // Notification channels exist only from Android O on, so the channel is created only
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            DfuServiceInitiator.createDfuNotificationChannel(appContext);
        }

        if (!listenerRegistered) {
            progressListener.setContext(appContext);
            DfuServiceListenerHelper.registerProgressListener(appContext, progressListener);
            listenerRegistered = true;
        }

        deviceAddress = macAddress;
        controller = dfuServiceInitiator.start(appContext, DfuService.class);
        return true;
    }

    /**
     * Does nothing when no controller is held.
     */
    public static void abort() {
        if (controller != null) {
            controller.abort();
        }
    }
}
