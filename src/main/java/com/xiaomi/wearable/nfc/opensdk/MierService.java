/*
 * Defines a Binder interface with a single getInfo call that returns a string, together with its
 * stub and proxy. A service implements getInfo by extending MierServiceStub. A client passes the
 * IBinder it received to asInterface, which returns the local object in the same process or else a
 * proxy that parcels each call across processes. Both sides check the descriptor string as the
 * interface token.
 */
package com.xiaomi.wearable.nfc.opensdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface MierService extends IInterface {
    String getInfo() throws RemoteException;

    /**
     * Service side: onTransact decodes each incoming transaction code and calls the
     * implementation.
     */
    abstract class MierServiceStub extends Binder implements MierService {
        private static final String DESCRIPTOR = "com.xiaomi.wearable.nfc.opensdk.IXMWearMierService";
        static final int TRANSACTION_getInfo = 1;

        public MierServiceStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder; a binder whose local interface is a MierService is
         * returned directly, with no parceling.
         */
        public static MierService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof MierService) {
                return (MierService) iin;
            }
            return new MierServiceProxy(obj);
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
                // enforceInterface rejects data whose token is not this descriptor. The reply has
                // a no-exception header before the string, read back in the same order by the
                // proxy.
                case TRANSACTION_getInfo:
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getInfo();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
            }
            // Other codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class MierServiceProxy implements MierService {
            private IBinder remote;

            MierServiceProxy(IBinder remote) {
                this.remote = remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Blocks until the remote side replies (flags 0, not one-way). readException rethrows
             * a failure raised by the service, and both parcels are recycled in finally even when
             * transact throws.
             */
            @Override
            public String getInfo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(TRANSACTION_getInfo, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }
}
