/*
 * Defines a Binder interface for a nearby-scan service and the marshalling on both sides of the
 * process boundary. A client calls asInterface on the service binder and gets either the local
 * Stub or a Proxy. Each Proxy method writes the interface token and its arguments into a Parcel,
 * transacts with a numeric code, then reads the exception status and an int result. On the service
 * side, Stub.onTransact matches that code, checks the token, reads the arguments in the same
 * order, calls the abstract method and writes the status followed by the result. startScan also
 * sends a NearbyScanCallback binder so the service can report scan events back.
 */
package ble.nearby.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface NearbyApi extends IInterface {
    abstract class Stub extends Binder implements NearbyApi {
        /**
         * Descriptor string both sides must agree on: attachInterface registers it, Proxy writes
         * it as the interface token and enforceInterface compares against it, so changing it
         * breaks every existing peer.
         */
        private static final String DESCRIPTOR = "com.android.bluetooth.ble.app.IMiuiNearbyApiService";
        /**
         * Proxy and Stub must use the same number for each method; changing one side alone sends
         * calls to the wrong method or to Binder's default handling.
         */
        static final int TRANSACTION_startScan = 1;
        static final int TRANSACTION_getStatus = 2;
        static final int TRANSACTION_isSupported = 3;
        static final int TRANSACTION_isEnabled = 4;

        public Stub() {
            // Registering this object under DESCRIPTOR is what lets queryLocalInterface in
            // asInterface return it directly to callers in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the object itself when the binder is local and
         * implements NearbyApi, and otherwise a Proxy that marshals each call across processes.
         */
        public static NearbyApi asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }

            final IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof NearbyApi) {
                return (NearbyApi) iin;
            }

            return new Proxy(binder);
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case reads arguments in exactly the order the matching Proxy method writes them,
         * and writes writeNoException before any result because the Proxy calls readException
         * before reading it.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            int ret;

            String packageName, ouid;
            NearbyScanCallback callBack;

            switch (code) {
                // Answers a descriptor query with DESCRIPTOR; no token check or arguments are
                // involved.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;

                case TRANSACTION_startScan:
                    data.enforceInterface(DESCRIPTOR);
                    // A null callback binder from the proxy yields a null callback here, since
                    // asInterface returns null for a null binder.
                    callBack = NearbyScanCallback.Stub.asInterface(data.readStrongBinder());
                    packageName = data.readString();
                    ouid = data.readString();
                    ret = startScan(callBack, packageName, ouid);
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;

                // Reads packageName and then ouid, the same order the getStatus proxy writes them.
                case TRANSACTION_getStatus:
                    data.enforceInterface(DESCRIPTOR);
                    packageName = data.readString();
                    ouid = data.readString();
                    ret = getStatus(packageName, ouid);
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;

                case TRANSACTION_isSupported:
                    data.enforceInterface(DESCRIPTOR);
                    boolean isSupported = isSupported();
                    reply.writeNoException();
                    // Booleans cross as ints, 1 for true and 0 for false; the proxy treats any
                    // nonzero value as true.
                    reply.writeInt(isSupported ? 1 : 0);
                    return true;

                case TRANSACTION_isEnabled:
                    data.enforceInterface(DESCRIPTOR);
                    boolean isEnable = isEnabled();
                    reply.writeNoException();
                    reply.writeInt(isEnable ? 1 : 0);
                    return true;
            }

            // Any code not matched above goes to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements NearbyApi {
            /**
             * Binder of the remote Stub; every call is forwarded through it, and asBinder returns
             * it.
             */
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public int startScan(NearbyScanCallback callback, String packageName, String ouid) throws RemoteException {
                // Both parcels come from the shared pool and are recycled in finally, so they are
                // returned even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(getInterfaceDescriptor());
                    // A null callback is written as a null binder, which the stub turns back into
                    // a null callback.
                    data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
                    data.writeString(packageName);
                    data.writeString(ouid);
                    // Flag 0 makes this a blocking two-way call: transact returns only after the
                    // stub has filled reply.
                    remote.transact(TRANSACTION_startScan, data, reply, 0);
                    // Rethrows any exception the service side recorded in reply; it must come
                    // before readInt because the stub writes the status first.
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public int getStatus(String packageName, String ouid) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(getInterfaceDescriptor());
                    data.writeString(packageName);
                    data.writeString(ouid);

                    remote.transact(TRANSACTION_getStatus, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isSupported() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(getInterfaceDescriptor());
                    remote.transact(TRANSACTION_isSupported, data, reply, 0);
                    reply.readException();
                    // Any nonzero int reads as true, so 1 from the stub gives true and 0 gives
                    // false.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isEnabled() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(getInterfaceDescriptor());
                    remote.transact(TRANSACTION_isEnabled, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    boolean isEnabled() throws RemoteException;

    int startScan(NearbyScanCallback nearbyScanCallback, String packageName, String ouid) throws RemoteException;

    int getStatus(String packageName, String ouid) throws RemoteException;

    boolean isSupported() throws RemoteException;
}
