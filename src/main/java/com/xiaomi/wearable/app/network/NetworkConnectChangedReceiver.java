/*
 * Turns connectivity broadcasts into connected/disconnected transitions. It keeps the last known
 * state and compares each fresh reading against it. On a real change it logs, plants web view
 * cookies when the link comes back, stores the new state and forwards it to the NetworkMonitor
 * singleton's listeners.
 */
package com.xiaomi.wearable.app.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.common.base.ui.webview.WebViewCookieHelper;
import com.xiaomi.common.util.NetworkUtils;

import wear.modules.app.start.Logger2;

/**
 * 功能：监听网络断开、连接
 */
public class NetworkConnectChangedReceiver extends BroadcastReceiver {
    private static final String TAG = "|NETWORK|";
    /**
     * Seeded in the constructor, so the first broadcast after registration is dropped if the state
     * has not changed since construction.
     */
    private boolean connected;

    public NetworkConnectChangedReceiver(Context context) {
        connected = NetworkUtils.isConnected(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean currentConnected = NetworkUtils.isConnected(context);
        // Broadcasts that leave the connected flag unchanged are ignored, so listeners hear only
        // real flips.
        if (currentConnected == connected) {
            return;
        }
        Logger2.log(String.format("%s changed:%s", TAG, currentConnected));
        if (currentConnected) {
            WebViewCookieHelper.plantCookiesIfNeeded(WearableApplication.getInstance().isReady());
        }
        // Stored before notifying, so a listener that reads the state back through this receiver
        // sees the new value.
        connected = currentConnected;
        NetworkMonitor.getInstance().notifyNetworkStateChanged(connected);
    }
}
