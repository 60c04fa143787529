/*
 * AIDL-style Binder interface with one call, getDeviceList, which returns a string. Stub is the
 * service side: a service subclasses it and implements getDeviceList, and onTransact unpacks each
 * incoming call. Proxy is the client side: it writes the call into a Parcel and reads the reply.
 * asInterface chooses between the two.
 */
package com.xiaomi.wearable.nfc.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Binder interface of the service that lists the NFC-capable devices to other apps as JSON. */
public interface INfcMierService extends IInterface {
    String getDeviceList() throws RemoteException;

    abstract class Stub extends Binder implements INfcMierService {
        private static final String DESCRIPTOR = "com.xiaomi.wearable.nfc.aidl.INfcMierService";
        /**
         * Both sides must use the same transaction code. FIRST_CALL_TRANSACTION is the lowest code
         * open to user-defined calls.
         */
        static final int TRANSACTION_getDeviceList = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static INfcMierService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // In the service's own process the binder is the Stub itself, so it is returned
            // directly and calls skip parceling. For a binder from another process, a Proxy wraps
            // it.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof INfcMierService) {
                return (INfcMierService) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getDeviceList:
                    // enforceInterface throws SecurityException when the Parcel's interface token
                    // differs from DESCRIPTOR, and the method then never runs.
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getDeviceList();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements INfcMierService {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public String getDeviceList() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getDeviceList, _data, _reply, 0);
                    // readException rethrows an exception the service wrote into the reply, and
                    // writeNoException in onTransact is its counterpart. Both sides must keep this
                    // order of writes and reads.
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
