/*
 * Keeps at most one pending reconnect task on the main looper. Each retry() replaces any queued
 * task and takes the next delay from the Backoff. When the task fires, it calls the callback only
 * if its device still equals DeviceManager's current device, is not connected, and the network is
 * available. cancelWait() drops the pending task but keeps the backoff progress, while stop() also
 * resets the policy and the pause flag. The pause flag is only stored and reported; nothing here
 * consults it before scheduling.
 */
package com.xiaomi.wearable.home.devices.ble.page;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.wearable.common.util.NetworkUtils;
import app.bluetooth.connect.DeviceManager;
import device.base.DeviceModel2;
import com.xiaomi.wearable.common.util.LogUtils2;

/**
 * Schedules delayed reconnect attempts on the main thread, with intervals taken from a Backoff
 * of base 2, threshold 1 and cap 256, in seconds.
 */
public class RetryManager {


    private static final int STEP = 1;
    private static final int MAX_INTERVAL = 256;
    private static final int BASE_INTERVAL = 2;
    /**
     * Posting to the main looper means run() and the callback execute on the UI thread, whichever
     * thread called retry().
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private RetryTask retryTask;
    /**
     * Last delay in seconds, used only for the log line; stop() sets it back to 0.
     */
    private long retryInterval = 0;
    private boolean paused = false;
    private com.xiaomi.common.util.backoff.Backoff retryPolicy;

    public interface RetryCallback {
        void onRetry(DeviceModel2 device);
    }


    private RetryCallback callback;

    public RetryManager(RetryCallback callback) {
        this.callback = callback;
        retryPolicy = new com.xiaomi.common.util.backoff.Backoff(BASE_INTERVAL, STEP, MAX_INTERVAL);
    }

    public int getRetryCount() {
        return retryPolicy.getAttempt();
    }


    @SuppressLint("DefaultLocale")
    public void retry(DeviceModel2 device) {
        // One RetryTask is reused. Removing its pending callback before reposting keeps exactly
        // one run queued, and that run carries the device from the most recent call.
        if (retryTask == null) {
            retryTask = new RetryTask();
        } else {
            handler.removeCallbacks(retryTask);
        }
        retryInterval = retryPolicy.nextDelay();
        retryTask.setDevice(device);
        LogUtils2.logInfo(String.format("%s retry,interval=%d did=%s", "|DEVICE|", retryInterval, device == null ? "null" : device.getDid()));
        // nextDelay() is in seconds; multiplying by 1000L converts it to milliseconds in long
        // arithmetic, so a delay of 256 gives 256000 ms.
        handler.postDelayed(retryTask, retryInterval * 1000L);
    }


    /**
     * Only records the flag that isRetryBlocked() returns; retry() schedules regardless of it.
     */
    public void setManual(boolean paused) {
        this.paused = paused;
    }

    public boolean isRetryBlocked() {
        return paused;
    }

    /**
     * Keeps the policy's backoff state, so a later schedule continues from the previous interval;
     * stop resets it.
     */
    public void cancelWait() {
        if (retryTask != null) {
            // Clearing the device as well makes any run that still happens return at the
            // null-device check.
            retryTask.setDevice(null);
            handler.removeCallbacks(retryTask);
        }
    }

    public void stop() {
        LogUtils2.logInfo("|DEVICE|.stopRetryAction");
        cancelWait();
        retryPolicy.reset();
        retryInterval = 0;
        paused = false;
    }


    class RetryTask implements Runnable {

        private DeviceModel2 device;

        public void setDevice(DeviceModel2 device) {
            this.device = device;
        }

        @Override
        public void run() {
            // With no current device, the stored device is dropped, so a later run does nothing
            // until retry() sets one again.
            DeviceModel2 connect = DeviceManager.getInstance().getCurrentDevice();
            if (connect == null) {
                device = null;
                return;
            }
            if (device == null) {
                return;
            }
            // Retry only while the scheduled device is still the current one and not yet connected.
            if (connect.equals(device)) {
                // The match relies on DeviceModel2.equals, and an already connected device ends
                // the attempt without a callback.
                if (device.isConnected()) {
                    return;
                }
                if (NetworkUtils.isAvailable() && null != callback) {
                    callback.onRetry(device);
                }
            }
        }
    }


}
