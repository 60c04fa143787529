/*
 * Defines a four-method Binder interface for registering a device-info callback, requesting device
 * info and submitting an activation code, with the usual Stub and Proxy pair. A client gets an
 * IOpenEUICC through Stub.asInterface, whose Proxy writes the interface token and arguments into a
 * Parcel and calls transact with a transaction code. On the serving side, Stub.onTransact checks
 * the token, reads the arguments in the same order and calls the matching method on the subclass.
 * Each call is synchronous and returns only after the reply reports success or carries an
 * exception.
 */
package com.welrania.server;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.welrania.server.model.IDeviceInfoCallback;

public interface IOpenEUICC extends IInterface {
    void setCallback(IDeviceInfoCallback callback) throws RemoteException;

    void clearCallback(IDeviceInfoCallback callback) throws RemoteException;

    void requestDeviceInfo() throws RemoteException;

    void submitActivationCode(String code) throws RemoteException;

    public static abstract class Stub extends Binder implements IOpenEUICC {
        /**
         * Interface token written by every Proxy call and checked by enforceInterface in
         * onTransact; both ends must use the same string or the call is rejected.
         */
        private static final String DESCRIPTOR = "com.welrania.server.IOpenEUICC";
        /**
         * These codes identify the method across processes; Proxy and onTransact must agree on
         * each number, or calls are routed to the wrong method.
         */
        static final int TRANSACTION_setCallback = 1;
        static final int TRANSACTION_clearCallback = 2;
        static final int TRANSACTION_requestDeviceInfo = 3;
        static final int TRANSACTION_submitActivationCode = 4;

        /**
         * Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface finds
         * it within the same process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the object itself when it lives in this process, and
         * otherwise a Proxy that marshals each call over the binder.
         */
        public static IOpenEUICC asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                if (iin != null && iin instanceof IOpenEUICC) {
                    return (IOpenEUICC) iin;
                } else {
                    return new Proxy(obj);
                }
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            IDeviceInfoCallback _arg0;
            switch (code) {
                case TRANSACTION_setCallback:
                    data.enforceInterface(DESCRIPTOR);
                    // The callback arrives as a strong binder and is wrapped by
                    // IDeviceInfoCallback.Stub.asInterface before it reaches the implementation.
                    _arg0 = IDeviceInfoCallback.Stub.asInterface(data.readStrongBinder());
                    this.setCallback(_arg0);
                    // Marks the reply as successful, so the Proxy's readException returns
                    // normally.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_clearCallback:
                    data.enforceInterface(DESCRIPTOR);
                    _arg0 = IDeviceInfoCallback.Stub.asInterface(data.readStrongBinder());
                    this.clearCallback(_arg0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_requestDeviceInfo:
                    data.enforceInterface(DESCRIPTOR);
                    this.requestDeviceInfo();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_submitActivationCode:
                    data.enforceInterface(DESCRIPTOR);
                    String codeArg = data.readString();
                    this.submitActivationCode(codeArg);
                    reply.writeNoException();
                    return true;
                // Answers the framework's descriptor query; no interface token is checked for this
                // code.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Unknown codes fall through to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client-side implementation that holds the remote binder and turns each method call into
         * one transact on it.
         */
        private static class Proxy implements IOpenEUICC {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public void setCallback(IDeviceInfoCallback cb) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    // Written first so that the server's enforceInterface accepts the call.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder instead of failing here.
                    _data.writeStrongBinder(cb != null ? cb.asBinder() : null);
                    // Flags 0 makes the call block until the reply Parcel is filled.
                    this.mRemote.transact(Stub.TRANSACTION_setCallback, _data, _reply, 0);
                    // Rethrows any exception that the server wrote into the reply.
                    _reply.readException();
                } finally {
                    // Both Parcels came from Parcel.obtain and go back to the pool even if
                    // transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void clearCallback(IDeviceInfoCallback cb) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(cb != null ? cb.asBinder() : null);
                    this.mRemote.transact(Stub.TRANSACTION_clearCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void requestDeviceInfo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(Stub.TRANSACTION_requestDeviceInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void submitActivationCode(String code) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Read back with readString in onTransact; a null code is carried as null.
                    _data.writeString(code);
                    this.mRemote.transact(Stub.TRANSACTION_submitActivationCode, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }
        }
    }
}
