/*
 * Defines a Binder interface with two calls that each send a URL and a parameter map and get a
 * string back, with Stub as the receiving side and Proxy as the calling side. A caller gets an
 * IHttpService from asInterface, which returns the local object when one is registered in this
 * process and otherwise wraps the remote binder in a Proxy. Proxy writes the interface token, URL
 * and map into a parcel and transacts with a numbered code. Stub.onTransact checks the token,
 * reads the same fields in the same order, calls the implementation, and writes an exception
 * marker and then the string. Both sides must keep the codes and field order in step.
 */
package app.push.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

public interface IHttpService extends IInterface {
    String fetch(String url, Map param) throws RemoteException;

    String fetchSecure(String url, Map param) throws RemoteException;

    /**
     * Subclasses implement fetch and fetchSecure; the constructor registers this object under
     * DESCRIPTOR so that queryLocalInterface in asInterface can find it without going through a
     * Proxy.
     */
    abstract class Stub extends Binder implements IHttpService {
        private static final String DESCRIPTOR = "com.xiaomi.xmsf.push.service.IHttpService";
        /**
         * The codes run on from FIRST_CALL_TRANSACTION, so FETCH is the first user code and
         * FETCH_SECURE the next; Proxy sends these same constants.
         */
        static final int TRANSACTION_FETCH = FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_FETCH_SECURE = FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IHttpService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface localInterface = obj.queryLocalInterface(DESCRIPTOR);
                if (localInterface != null && (localInterface instanceof IHttpService)) {
                    return (IHttpService) localInterface;
                } else {
                    return new Proxy(obj);
                }
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel request, Parcel reply, int flags) throws RemoteException {
            String response;
            switch (code) {
                case TRANSACTION_FETCH: {
                    // enforceInterface throws a SecurityException when the token the caller wrote
                    // does not match DESCRIPTOR, so the URL and map are never read for a
                    // mismatched caller.
                    request.enforceInterface(DESCRIPTOR);
                    response = fetch(request.readString(), request.readHashMap(Stub.class.getClassLoader()));
                    break;
                }
                case TRANSACTION_FETCH_SECURE: {
                    request.enforceInterface(DESCRIPTOR);
                    response = fetchSecure(request.readString(), request.readHashMap(Stub.class.getClassLoader()));
                    break;
                }
                // This answers with the descriptor only and skips the exception marker written for
                // the two fetch calls.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                // Codes other than the ones above go to Binder's default handling.
                default: {
                    return super.onTransact(code, request, reply, flags);
                }
            }
            // The marker must come before the string because Proxy calls readException before
            // readString.
            reply.writeNoException();
            reply.writeString(response);
            return true;
        }

        private static class Proxy implements IHttpService {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * Both parcels are taken from the pool and recycled in finally, even when transact
             * throws. readException rethrows an exception that the service wrote into the reply.
             */
            public String fetch(String url, Map param) throws RemoteException {
                Parcel send = Parcel.obtain();
                Parcel receive = Parcel.obtain();
                try {
                    send.writeInterfaceToken(DESCRIPTOR);
                    send.writeString(url);
                    send.writeMap(param);
                    remote.transact(TRANSACTION_FETCH, send, receive, 0);
                    receive.readException();
                    return receive.readString();
                } finally {
                    receive.recycle();
                    send.recycle();
                }
            }

            public IBinder asBinder() {
                return remote;
            }

            public String fetchSecure(String url, Map param) throws RemoteException {
                Parcel send = Parcel.obtain();
                Parcel receive = Parcel.obtain();
                try {
                    send.writeInterfaceToken(DESCRIPTOR);
                    send.writeString(url);
                    send.writeMap(param);
                    remote.transact(TRANSACTION_FETCH_SECURE, send, receive, 0);
                    receive.readException();
                    return receive.readString();
                } finally {
                    receive.recycle();
                    send.recycle();
                }
            }
        }
    }
}
