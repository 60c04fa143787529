/*
 * AIDL-style Binder interface with three calls, each sending a map and getting a string back. Stub
 * serves them: onTransact checks the interface token, rebuilds the map with Parcel.readHashMap,
 * calls the matching method and writes its string reply. Proxy is the client side and sends every
 * method through call, which writes the token and the map, transacts, then reads an exception or
 * the result. asInterface returns the Stub itself in its own process and a Proxy otherwise.
 */
package com.xiaomi.wearable.nfc.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * Binder interface of the NFC service other apps bind: SE ids, transit card query and delete. Each
 * call sends one untyped map and gets one JSON string back.
 */
public interface INfcOpenService extends IInterface {
    String getSeInfo(Map params) throws RemoteException;

    String queryCardInfo(Map params) throws RemoteException;

    String deleteCard(Map params) throws RemoteException;

    abstract class Stub extends Binder implements INfcOpenService {
        private static final String DESCRIPTOR = "com.xiaomi.wearable.nfc.aidl.INfcOpenService";
        /**
         * The three codes run on from FIRST_CALL_TRANSACTION, so getSeInfo takes the first,
         * queryCardInfo the second and deleteCard the third. Proxy and Stub share these constants,
         * and the peer that binds this interface must number its calls the same way.
         */
        static final int TRANSACTION_getSeInfo = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_queryCardInfo = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_deleteCard = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static INfcOpenService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof INfcOpenService) {
                return (INfcOpenService) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String _result;
            switch (code) {
                // INTERFACE_TRANSACTION is a descriptor query, answered with DESCRIPTOR without
                // running any method.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getSeInfo:
                    data.enforceInterface(DESCRIPTOR);
                    // readHashMap uses this class's loader to rebuild Parcelable values in the
                    // map. A value whose class that loader cannot resolve makes the read fail.
                    _result = this.getSeInfo(data.readHashMap(this.getClass().getClassLoader()));
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                case TRANSACTION_queryCardInfo:
                    data.enforceInterface(DESCRIPTOR);
                    _result = this.queryCardInfo(data.readHashMap(this.getClass().getClassLoader()));
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                case TRANSACTION_deleteCard:
                    data.enforceInterface(DESCRIPTOR);
                    _result = this.deleteCard(data.readHashMap(this.getClass().getClassLoader()));
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
            }
            // Unknown codes go to Binder's default onTransact, which handles the framework's own
            // codes and returns false for any other.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements INfcOpenService {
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

            /**
             * Both Parcels come from the pool and are recycled in finally, so they go back even
             * when transact or readException throws. The flag 0 makes the call block until the
             * reply arrives.
             */
            private String call(int code, Map params) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeMap(params);
                    mRemote.transact(code, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getSeInfo(Map params) throws RemoteException {
                return call(TRANSACTION_getSeInfo, params);
            }

            @Override
            public String queryCardInfo(Map params) throws RemoteException {
                return call(TRANSACTION_queryCardInfo, params);
            }

            @Override
            public String deleteCard(Map params) throws RemoteException {
                return call(TRANSACTION_deleteCard, params);
            }
        }
    }
}
