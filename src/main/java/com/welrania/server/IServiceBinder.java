/*
 * Declares a one-method Binder interface, getService, that trades a package name for another
 * IBinder, with the usual Stub and Proxy pair. Stub.asInterface returns the local object in the
 * same process, or a Proxy otherwise. The Proxy writes the interface token and the name, transacts
 * synchronously, and reads back the binder that the server's onTransact wrote after its
 * no-exception marker.
 */
package com.welrania.server;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IServiceBinder extends IInterface {
    IBinder getService(String packageName) throws RemoteException;

    abstract class Stub extends Binder implements IServiceBinder {
        /**
         * Token written by the Proxy and checked in onTransact; both sides must match.
         */
        private static final String DESCRIPTOR = "com.welrania.server.IServiceBinder";
        static final int TRANSACTION_getService = 1;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null for a null binder, the local Stub when queryLocalInterface finds it, and otherwise
         * a Proxy.
         */
        public static IServiceBinder asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                if (iin != null && iin instanceof IServiceBinder) {
                    return (IServiceBinder) iin;
                } else {
                    return new Proxy(obj);
                }
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_getService:
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    IBinder _result = this.getService(_arg0);
                    // The order matters: the no-exception marker comes before the binder, matching
                    // readException and then readStrongBinder in the Proxy. A null result is
                    // written as a null binder.
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                // Returns the descriptor for the framework's interface query.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IServiceBinder {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder getService(String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    this.mRemote.transact(Stub.TRANSACTION_getService, _data, _reply, 0);
                    _reply.readException();
                    // Read only after readException, so a server-side exception propagates before
                    // any result is read.
                    _result = _reply.readStrongBinder();
                } finally {
                    // The Parcels are recycled on every path, including when transact throws.
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }
        }
    }
}
