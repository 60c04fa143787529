package com.google.android.clockwork.companion.partnerapi;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * Stand-in for the Wear OS companion partner API (not published in any registry): the service the
 * companion app exports for a partner app. Names as the project calls them. Without the companion
 * app nothing binds, so only an in-process service (a Binder implementing this) is returned.
 */
public interface e extends IInterface {
    /** Asks the companion to reconnect the node; false when it can't. */
    boolean k(String nodeId) throws RemoteException;

    /** The notification configs of the watch apps. */
    List<AppNotificationConfig> l() throws RemoteException;

    /** Sets one app's notification config; 0 on success. */
    int a(AppNotificationConfig config) throws RemoteException;

    /** Removes the node; the outcome comes through the listener. False when not registered. */
    boolean a(String nodeId, d listener) throws RemoteException;

    abstract class a extends Binder implements e {
        /**
         * @return the service behind the binder, or null when it is not this API
         */
        public static e a(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(e.class.getName());
            if (local instanceof e) {
                return (e) local;
            }
            return binder instanceof e ? (e) binder : null;
        }

        public a() {
            attachInterface(this, e.class.getName());
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
