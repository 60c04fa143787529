/*
 * Implements Binder marshalling for a contract whose main call, getServiceBinder, returns another
 * binder to the client, alongside listener registration and a no-argument queryConfig call.
 * asInterface returns the local Stub in-process or a Proxy. Proxy methods write the token and
 * arguments and block on transact, and Stub.onTransact matches the code, checks the token and
 * calls the abstract method. The binder chosen by getServiceBinder is written into the reply, so
 * the client receives a live reference into the service's process.
 */
package multisim.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.chinatelecom.multisimservice.model.ServiceCallback;

/**
 * Binder contract in which getServiceBinder returns a binder chosen by package name and version.
 * ServiceCallback listeners are added and removed through the same interface.
 */
public interface RemoteServiceStub extends IInterface {
    abstract class Stub extends Binder implements RemoteServiceStub {
        /**
         * Token written by every Proxy call and checked by enforceInterface in the stub; both
         * sides must hold the same string.
         */
        private static final String DESCRIPTOR = "com.chinatelecom.multisimservice.IServiceBinder";
        /**
         * Each code pairs one Proxy method with one stub case: 1 getServiceBinder, 2
         * registerCallback, 3 unregisterCallback, 4 queryConfig.
         */
        static final int TRANSACTION_getService = 1; // 0x00000001
        static final int TRANSACTION_addListener = 2; // 0x00000002
        static final int TRANSACTION_removeListener = 3; // 0x00000003
        static final int TRANSACTION_release = 4; // 0x00000004

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for null; otherwise the local object if queryLocalInterface finds a
         * RemoteServiceStub, else a new Proxy.
         */
        public static RemoteServiceStub asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }

            final IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iInterface == null || !(iInterface instanceof RemoteServiceStub)) {
                return new Proxy(binder);
            } else {
                return (RemoteServiceStub) iInterface;
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String arg0;
            String arg1;
            ServiceCallback callback;

            // Cases appear in a different order than the codes, but each is reached only by its
            // own code value; anything else falls to default.
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;

                case TRANSACTION_release:
                    data.enforceInterface(DESCRIPTOR);
                    // Code 4 dispatches to queryConfig, which takes no arguments, so the reply
                    // holds only the status.
                    queryConfig();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_removeListener:
                    data.enforceInterface(DESCRIPTOR);
                    // A null listener sent by the proxy arrives as a null binder and reaches
                    // unregisterCallback as null.
                    callback = ServiceCallback.Stub.asInterface(data.readStrongBinder());
                    unregisterCallback(callback);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_addListener:
                    data.enforceInterface(DESCRIPTOR);
                    // Same decoding as removal: the binder from the proxy becomes a
                    // ServiceCallback, or null when the proxy sent none.
                    callback = ServiceCallback.Stub.asInterface(data.readStrongBinder());
                    registerCallback(callback);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getService:
                    data.enforceInterface(DESCRIPTOR);
                    // Read in the order the proxy writes them: package name first, then version
                    // name.
                    arg0 = data.readString();
                    arg1 = data.readString();
                    // getServiceBinder may return null. writeStrongBinder accepts null, and the proxy
                    // then reads null back.
                    IBinder service = getServiceBinder(arg0, arg1);
                    // Status goes before the binder because the proxy calls readException before
                    // readStrongBinder.
                    reply.writeNoException();
                    reply.writeStrongBinder(service);
                    return true;

                default:
                    // Codes not matched above go to Binder's default handling instead of returning
                    // true.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements RemoteServiceStub {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public void queryConfig() throws RemoteException {
                // Parcels come from the pool and are recycled in finally even when transact or
                // readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(getInterfaceDescriptor());
                    remote.transact(TRANSACTION_release, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void registerCallback(ServiceCallback listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(getInterfaceDescriptor());
                    // A null listener becomes a null binder on the wire.
                    data.writeStrongBinder((listener != null) ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_addListener, data, reply, 0);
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
            public void unregisterCallback(ServiceCallback listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(getInterfaceDescriptor());
                    data.writeStrongBinder((listener != null) ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_removeListener, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends both names and returns the binder the service picks for them; the reply holds
             * the status followed by that binder.
             */
            @Override
            public IBinder getServiceBinder(String packageName, String versionName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(getInterfaceDescriptor());
                    data.writeString(packageName);
                    data.writeString(versionName);
                    // Blocks until the stub has written the status and the binder.
                    remote.transact(TRANSACTION_getService, data, reply, 0);
                    reply.readException();
                    return reply.readStrongBinder();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    void queryConfig() throws RemoteException;

    void registerCallback(ServiceCallback serviceCallback) throws RemoteException;

    void unregisterCallback(ServiceCallback serviceCallback) throws RemoteException;

    IBinder getServiceBinder(String packageName, String versionName) throws RemoteException;
}
