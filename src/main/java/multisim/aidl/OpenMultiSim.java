/*
 * Implements the Binder marshalling for the multi-SIM contract described below. asInterface picks
 * the local Stub or a Proxy; Proxy methods write the interface token and arguments and wait for a
 * reply, and Stub.onTransact decodes each code into the matching abstract method. None of the four
 * methods returns data; each reply carries only the exception status. The callback travels as a
 * binder, so a service in another process receives a wrapper around it rather than the client's
 * own object.
 */
package multisim.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.chinatelecom.multisimservice.model.SimInfoCallback;

/**
 * Binder contract for the multi-SIM service. Clients register and unregister a SimInfoCallback,
 * ask for the device info and ask for a profile.
 */
public interface OpenMultiSim extends IInterface {
    abstract class Stub extends Binder implements OpenMultiSim {
        /**
         * Interface token shared by both sides; Stub registers it, Proxy writes it, and
         * enforceInterface rejects calls whose token differs.
         */
        private static final String DESCRIPTOR = "com.chinatelecom.multisimservice.IOpenMultiSim";
        static final int TRANSACTION_registerCallback = 1;
        static final int TRANSACTION_unregisterCallback = 2;
        /**
         * Code 3 carries requestDeviceInfo and code 4 carries requestProfile, in both Proxy and
         * Stub.
         */
        static final int TRANSACTION_disconnect = 3;
        static final int TRANSACTION_connect = 4;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null in gives null out; a binder with a local OpenMultiSim under DESCRIPTOR is returned
         * as is, and any other becomes a Proxy.
         */
        public static OpenMultiSim asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }

            final IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof OpenMultiSim) {
                return (OpenMultiSim) iin;
            }

            return new Proxy(binder);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            SimInfoCallback arg0;
            String arg1;

            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;

                case TRANSACTION_registerCallback:
                    data.enforceInterface(DESCRIPTOR);
                    // The callback arrives as a binder; asInterface gives the client's own object
                    // in-process, a wrapper otherwise, and null for a null binder.
                    arg0 = SimInfoCallback.Stub.asInterface(data.readStrongBinder());
                    registerCallback(arg0);
                    // Only a status is written, matching the proxy, which calls readException and
                    // reads nothing else.
                    reply.writeNoException();
                    return true;

                case TRANSACTION_unregisterCallback:
                    data.enforceInterface(DESCRIPTOR);
                    arg0 = SimInfoCallback.Stub.asInterface(data.readStrongBinder());
                    unregisterCallback(arg0);
                    reply.writeNoException();
                    return true;

                case TRANSACTION_disconnect:
                    data.enforceInterface(DESCRIPTOR);
                    // Code 3 reaches requestDeviceInfo; nothing follows the token.
                    requestDeviceInfo();
                    reply.writeNoException();
                    return true;

                case TRANSACTION_connect:
                    data.enforceInterface(DESCRIPTOR);
                    // The ICCID is the only argument and is read as written. A null string
                    // stays null.
                    arg1 = data.readString();
                    requestProfile(arg1);
                    reply.writeNoException();
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements OpenMultiSim {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void registerCallback(SimInfoCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                // Parcels are taken from the pool and recycled in finally, whether or not transact
                // or readException throws.
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(getInterfaceDescriptor());
                    // A null callback is sent as a null binder; the stub turns it back into null.
                    data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
                    // Flag 0 waits for the service to finish registerCallback before returning.
                    remote.transact(TRANSACTION_registerCallback, data, reply, 0);
                    // Rethrows an exception the service side wrote into reply; when there is none,
                    // the call simply returns.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void unregisterCallback(SimInfoCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(getInterfaceDescriptor());
                    data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_unregisterCallback, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void requestDeviceInfo() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(getInterfaceDescriptor());
                    remote.transact(TRANSACTION_disconnect, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void requestProfile(String iccid) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(getInterfaceDescriptor());
                    data.writeString(iccid);
                    // Sent under code 4, which the stub decodes into requestProfile.
                    remote.transact(TRANSACTION_connect, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    void registerCallback(SimInfoCallback simInfoCallback) throws RemoteException;

    void unregisterCallback(SimInfoCallback simInfoCallback) throws RemoteException;

    void requestDeviceInfo() throws RemoteException;

    void requestProfile(String iccid) throws RemoteException;
}
