/*
 * Process-wide hub for network state. A lazily created singleton owns one
 * NetworkConnectChangedReceiver and a set of listeners. Callers register the receiver with a
 * Context and add listeners. The receiver then calls notifyNetworkStateChanged on each real
 * change, which hands the value to every listener. unregisterReceiver must follow a matching
 * registerReceiver, because Android throws when asked to unregister a receiver that is not
 * registered.
 */
package com.xiaomi.wearable.app.network;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import androidx.annotation.NonNull;

import com.xiaomi.wearable.app.WearableApplication;

import java.util.HashSet;
import java.util.Set;

/**
 * 功能：网络状态监听器
 */
public class NetworkMonitor implements NetworkStateObservable {

    /**
     * Built once with the application instance, so its starting connected flag reflects the state
     * when the singleton is first touched.
     */
    private NetworkConnectChangedReceiver receiver;
    /**
     * A HashSet, so adding the same listener twice keeps a single entry and delivery order is
     * unspecified.
     */
    private Set<NetworkStateListener> listeners = new HashSet<>();

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and JVM class
     * initialization guarantees it is created exactly once.
     */
    private static class Holder {
        private static final NetworkMonitor INSTANCE = new NetworkMonitor();
    }

    public static NetworkMonitor getInstance() {
        return NetworkMonitor.Holder.INSTANCE;
    }

    private NetworkMonitor() {
        receiver = new NetworkConnectChangedReceiver(WearableApplication.getInstance());
    }

    public void registerReceiver(@NonNull Context context) {
        // Listens only for the platform connectivity-change broadcast.
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(receiver, intentFilter);
    }

    @Override
    public void addListener(NetworkStateListener listener) {
        if (listener == null) {
            return;
        }
        listeners.add(listener);
    }

    @Override
    public void notifyNetworkStateChanged(boolean connected) {
        // Iterates the live set, so a listener must not add or remove listeners inside its
        // callback; the HashSet iterator would throw ConcurrentModificationException.
        for (NetworkStateListener listener : listeners) {
            listener.onNetworkStateChanged(connected);
        }
    }

    public void unregisterReceiver(@NonNull Context context) {
        context.unregisterReceiver(receiver);
    }

    @Override
    public void removeListener(NetworkStateListener listener) {
        if (listener == null) {
            return;
        }
        listeners.remove(listener);
    }
}
