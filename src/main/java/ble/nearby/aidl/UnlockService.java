/*
 * Defines a Binder interface with two synchronous calls, unlock and getVersion, together with the
 * Proxy and Stub that marshal them. A client gets an UnlockService from a binder through
 * asInterface, which returns the local implementation in-process and a Proxy otherwise. Proxy
 * writes the interface token and arguments, transacts, then reads the exception status and an int
 * result. Stub.onTransact checks the token, reads the arguments in the same order, calls the
 * implementation and writes the status and the result.
 */
package ble.nearby.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface UnlockService extends IInterface {
    abstract class Stub extends Binder implements UnlockService {
        private static final String DESCRIPTOR = "com.android.bluetooth.ble.app.IMiuiUnlockService";
        static final int TRANSACTION_unlock = 1;
        static final int TRANSACTION_getVersion = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for null, the local object when it is registered under DESCRIPTOR in this
         * process, or a new Proxy otherwise.
         */
        public static UnlockService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }

            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof UnlockService) {
                return (UnlockService) iin;
            }

            return new Proxy(binder);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String address;
            int type;
            boolean asCar;
            int ret;

            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;

                case TRANSACTION_unlock:
                    data.enforceInterface(DESCRIPTOR);
                    // Arguments are read in the order the unlock proxy writes them: address
                    // string, type int, then asCar as an int.
                    address = data.readString();
                    type = data.readInt();
                    // Any nonzero value decodes to true; the proxy sends 1 or 0.
                    asCar = (data.readInt() != 0 ? true : false);
                    ret = unlock(address, type, asCar);

                    // The status must precede the result because the proxy calls readException
                    // before readInt.
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;

                case TRANSACTION_getVersion:
                    data.enforceInterface(DESCRIPTOR);
                    ret = getVersion();
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
            }

            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements UnlockService {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public int unlock(String address, int type, boolean asCar) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(getInterfaceDescriptor());
                    data.writeString(address);
                    data.writeInt(type);
                    // The boolean goes over the wire as 1 or 0.
                    data.writeInt(asCar ? 1 : 0);
                    // Flag 0 blocks until the service has written its reply.
                    remote.transact(TRANSACTION_unlock, data, reply, 0);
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

            public IBinder asBinder() {
                return remote;
            }

            @Override
            public int getVersion() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(getInterfaceDescriptor());
                    // No arguments follow the token; the reply holds only the status and the
                    // version int.
                    remote.transact(TRANSACTION_getVersion, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * The int returned by the implementation is passed to the caller unchanged through the reply.
     */
    int unlock(String addr, int type, boolean asCar) throws RemoteException;

    int getVersion() throws RemoteException;
}
