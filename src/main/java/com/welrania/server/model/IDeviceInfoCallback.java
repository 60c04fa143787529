/*
 * Hand-written Binder interface for the single callback onDeviceInfo, which carries an
 * EUICCDeviceInfo or null. Stub is the receiving side: implementers extend it, and its onTransact
 * unpacks incoming calls. Proxy is the sending side that asInterface hands out for a binder in
 * another process; it packs the arguments in the order onTransact reads them.
 */
package com.welrania.server.model;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The carrier app's callback for the watch's eUICC state.
 */
public interface IDeviceInfoCallback extends IInterface {
    void onDeviceInfo(EUICCDeviceInfo info) throws RemoteException;

    abstract class Stub extends Binder implements IDeviceInfoCallback {
        private static final String DESCRIPTOR = "com.welrania.server.model.IDeviceInfoCallback";
        static final int TRANSACTION_onDeviceInfo = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // Registering the descriptor lets queryLocalInterface find this object when the binder
            // is in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        public static IDeviceInfoCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // In the same process the implementation is called directly, with no parceling.
            if (local instanceof IDeviceInfoCallback) {
                return (IDeviceInfoCallback) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // INTERFACE_TRANSACTION asks which interface this binder implements; the reply
                    // is the descriptor string.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onDeviceInfo:
                    data.enforceInterface(DESCRIPTOR);
                    // The leading int is a presence flag: 0 means the caller passed null, and any
                    // other value means an EUICCDeviceInfo parcel follows.
                    onDeviceInfo(data.readInt() != 0 ? EUICCDeviceInfo.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IDeviceInfoCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onDeviceInfo(EUICCDeviceInfo info) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (info != null) {
                        data.writeInt(1);
                        info.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flags 0 make a two-way call: the caller blocks until the remote onDeviceInfo
                    // returns, and readException then rethrows any exception the remote side
                    // reported.
                    remote.transact(TRANSACTION_onDeviceInfo, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both parcels come from a pool and go back to it on every path, including a
                    // RemoteException.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
