package com.google.android.clockwork.companion.partnerapi;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the Wear OS companion partner API (not published in any registry): the service a
 * partner app exports so that the system can ask it for the watch it has just found. Names as the
 * project calls them.
 */
public interface f extends IInterface {
    /** The watch found for pairing, or null when there is none. */
    SmartWatchInfo y() throws RemoteException;

    abstract class a extends Binder implements f {
        /**
         * @return the service behind the binder, or null when it is not this API
         */
        public static f a(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(f.class.getName());
            return local instanceof f ? (f) local : null;
        }

        public a() {
            attachInterface(this, f.class.getName());
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
