/*
 * Receives Nordic DFU progress callbacks, logs each one, and forwards connection, progress,
 * completion, abort and error events to every registered DfuStateListener. Disconnecting,
 * process-start, DFU-mode and validation callbacks are only logged. On completion or error it
 * first asks DfuService to stop, using the context DfuManager set, and then notifies listeners.
 */
package com.xiaomi.wearable.common.device.dfu;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import no.nordicsemi.android.dfu.DfuProgressListener;

public class DfuProgressDispatcher implements DfuProgressListener {
    private static final String TAG = "DfuProgressListener";

    private Context context;
    /**
     * A listener added twice is notified twice, and each removeListener call drops only one copy.
     */
    private List<DfuStateListener> listeners = new ArrayList<>();

    void setContext(Context context) {
        this.context = context;
    }

    void addListener(DfuStateListener listener) {
        listeners.add(listener);
    }

    /**
     * Matches by reference, not equals. The loop breaks right after removing because continuing to
     * iterate the modified ArrayList would throw ConcurrentModificationException.
     */
    void removeListener(DfuStateListener listener) {
        for (DfuStateListener stateListener : listeners) {
            if (listener == stateListener) {
                listeners.remove(stateListener);
                break;
            }
        }
    }

    @Override
    public void onDeviceConnected(String address) {
        Log.d(TAG, "onDeviceConnected");
        for (DfuStateListener listener : listeners) {
            listener.onConnected();
        }
    }

    @Override
    public void onDeviceConnecting(String address) {
        Log.d(TAG, "onDeviceConnecting");
        for (DfuStateListener listener : listeners) {
            listener.onConnecting();
        }
    }

    @Override
    public void onDeviceDisconnected(String address) {
        Log.d(TAG, "onDeviceDisconnected");
        for (DfuStateListener listener : listeners) {
            listener.onDisconnected();
        }
    }

    @Override
    public void onDeviceDisconnecting(String address) {
        Log.d(TAG, "onDeviceDisconnecting");
    }

    @Override
    public void onDfuAborted(String address) {
        Log.d(TAG, "onDfuAborted");
        for (DfuStateListener listener : listeners) {
            listener.onAborted();
        }
    }

    @Override
    public void onDfuCompleted(String address) {
        Log.d(TAG, "onDfuCompleted");
        // The stop request is issued before listeners are told, both here and in onError.
        stopDfuService();
        for (DfuStateListener listener : listeners) {
            listener.onCompleted();
        }
    }

    private void stopDfuService() {
        // The context stays null until DfuManager sets it on the first start; until then no stop
        // is requested.
        if (context != null) {
            Intent stopIntent = new Intent(context, DfuService.class);
            context.stopService(stopIntent);
        }
    }

    @Override
    public void onDfuProcessStarted(String address) {
        Log.d(TAG, "onDfuProcessStarted");
    }

    @Override
    public void onDfuProcessStarting(String address) {
        Log.d(TAG, "onDfuProcessStarting");
    }

    @Override
    public void onEnablingDfuMode(String address) {
        Log.d(TAG, "onEnablingDfuMode");
    }

    @Override
    public void onError(String address, int error, int errorType, String message) {
        Log.d(TAG, "onError: " + message);
        stopDfuService();
        for (DfuStateListener listener : listeners) {
            listener.onError(error, errorType, message);
        }
    }

    @Override
    public void onFirmwareValidating(String address) {
        Log.d(TAG, "onFirmwareValidating");
    }

    @Override
    public void onProgressChanged(String address, int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {
        // Percent, speeds and part counts pass through from the library unchanged.
        Log.d(TAG, "onProgressChanged: " + percent);
        for (DfuStateListener listener : listeners) {
            listener.onProgress(percent, speed, avgSpeed, currentPart, partsTotal);
        }
    }
}
