/*
 * Holds one process-wide connection object, which concrete subclasses supply through setInstance;
 * getInstance returns null until it is set. Readiness and reset go to CodeActivator, not to the
 * stored instance.
 */
package com.garvidor.wear.watch.utls;

import java.lang.ref.WeakReference;

import com.garvidor.wear.watch.esim.CodeActivator;

public abstract class BleConnectionManager {

    public static void setInstance(BleConnectionManager instance) {
        BleConnectionManager.instance = instance;
    }

    private static BleConnectionManager instance = null;

    public static BleConnectionManager getInstance() {
        return instance;
    }

    public static boolean isReady() {
        // Ready only means CodeActivator is not busy.
        return !CodeActivator.isBusy();
    }

    public abstract boolean isAvailable();

    public abstract int dispatch(String message) ;

    public abstract boolean registerListener(WeakReference<PrivacyCallback> privacyRef);

    public static void reset() {
        CodeActivator.reset();
    }

    public interface PrivacyCallback {
        void onStateChanged(boolean privacyTurnedOn);
    }

}
