/*
 * Listener hooks for a device log read: start, integer progress, stop.
 */
package app.wear.module.device.log;

/**
 * Progress of reading the device's log file.
 */
public interface LogSyncCallback {
    void onStart();

    void onProgress(int progress);

    void onStop();
}
