/*
 * Binder callback interface through which a remote side reports a result bundle, an error code
 * with message, or progress, and through which it asks for an id. Stub runs in the receiving
 * process: onTransact checks the interface token, unpacks the arguments and calls the
 * implementation. Proxy runs in the caller's process and packs each call into a parcel for the
 * remote binder, in the order Stub reads them. Both ends must use the same descriptor and
 * transaction codes.
 */
package com.miui.tsmclient.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IServiceResponse extends IInterface {
    String getId() throws RemoteException;

    void onError(int errorCode, String message) throws RemoteException;

    void onProgress(int progress) throws RemoteException;

    void onResult(Bundle result) throws RemoteException;

    abstract class Stub extends Binder implements IServiceResponse {
        /**
         * Transaction codes shared by Proxy and Stub; a peer built with different numbers would
         * have its calls routed to the wrong method.
         */
        static final int TRANSACTION_getId = 4;
        static final int TRANSACTION_onError = 2;
        static final int TRANSACTION_onProgress = 3;
        static final int TRANSACTION_onResult = 1;
        private static final String DESCRIPTOR = "com.miui.tsmclient.service.IServiceResponse";

        public Stub() {
            // Registers this object under the descriptor, so asInterface in the same process
            // returns it directly.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local object when the binder lives in this process,
         * and otherwise a Proxy that forwards calls across processes.
         */
        public static IServiceResponse asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface != null && queryLocalInterface instanceof IServiceResponse) {
                return (IServiceResponse) queryLocalInterface;
            }
            return new Proxy(iBinder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_onResult:
                    // enforceInterface throws a SecurityException when the caller's token differs
                    // from the descriptor, so such calls stop before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    // A leading int flags whether a Bundle follows: nonzero means one does, 0
                    // means the callback gets null, mirroring Proxy.onResult.
                    this.onResult(data.readInt() != 0 ? 
                            Bundle.CREATOR.createFromParcel(data) : null);
                    // writeNoException marks the reply as a success so the proxy's readException
                    // returns normally.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onError:
                    data.enforceInterface(DESCRIPTOR);
                    this.onError(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onProgress:
                    data.enforceInterface(DESCRIPTOR);
                    this.onProgress(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getId:
                    data.enforceInterface(DESCRIPTOR);
                    String id = this.getId();
                    reply.writeNoException();
                    reply.writeString(id);
                    return true;
                // Descriptor queries are answered without a token check.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Unknown codes go to the Binder default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IServiceResponse {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public String getId() throws RemoteException {
                // Parcels come from the shared pool and are recycled in finally even when transact
                // throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes a blocking call that waits for the remote reply.
                    this.mRemote.transact(TRANSACTION_getId, data, reply, 0);
                    // Rethrows any exception the remote side wrote in place of a result; the id is
                    // read only after that header.
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onError(int error, String message) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(error);
                    data.writeString(message);
                    this.mRemote.transact(TRANSACTION_onError, data, reply, 0);
                    reply.readException();
                    return;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onProgress(int progress) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(progress);
                    this.mRemote.transact(TRANSACTION_onProgress, data, reply, 0);
                    reply.readException();
                    return;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onResult(Bundle result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Null is sent as a 0 flag with no bundle data, which Stub turns back into
                    // null.
                    if (result != null) {
                        data.writeInt(1);
                        result.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.mRemote.transact(TRANSACTION_onResult, data, reply, 0);
                    reply.readException();
                    return;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
