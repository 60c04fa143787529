/*
 * Defines a Binder interface with three card calls, addCard, deleteCard and queryCardInfo, each
 * taking an options map and returning a string, plus the stub a service extends and the proxy a
 * client uses. asInterface returns the local object in the same process or a proxy otherwise. Each
 * proxy method writes the descriptor token and the map, runs a blocking transact with its own
 * code, rethrows any remote exception, then reads the string. onTransact on the service side reads
 * the same fields in the same order and dispatches by code.
 */
package com.xiaomi.wearable.nfc.opensdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

public interface NfcOpenService extends IInterface {
    String addCard(Map opt) throws RemoteException;

    String deleteCard(Map opt) throws RemoteException;

    String queryCardInfo(Map opt) throws RemoteException;

    abstract class NfcOpenServiceStub extends Binder implements NfcOpenService {
        private static final String DESCRIPTOR = "com.xiaomi.wearable.nfc.opensdk.IXMWearNfcOpenService";
        /**
         * Codes 1 to 3 must match on both sides: the proxy sends them and onTransact switches on
         * them.
         */
        static final int TRANSACTION_addCard = 1;
        static final int TRANSACTION_deleteCard = 2;
        static final int TRANSACTION_queryCardInfo = 3;

        public NfcOpenServiceStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder; within the same process the NfcOpenService object itself
         * is returned, so calls skip parceling.
         */
        public static NfcOpenService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof NfcOpenService) {
                return (NfcOpenService) iin;
            }
            return new NfcOpenServiceProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Shared by the three cases; each writes a no-exception header, then the result
            // string.
            String _result;
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_addCard:
                    data.enforceInterface(DESCRIPTOR);
                    // The map is read with the stub class's loader so values of this app's classes
                    // can be rebuilt; it always arrives as a HashMap, whatever Map type the proxy
                    // wrote, and a null map arrives as null.
                    _result = this.addCard(data.readHashMap(this.getClass().getClassLoader()));
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                case TRANSACTION_deleteCard:
                    data.enforceInterface(DESCRIPTOR);
                    _result = this.deleteCard(data.readHashMap(this.getClass().getClassLoader()));
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                case TRANSACTION_queryCardInfo:
                    data.enforceInterface(DESCRIPTOR);
                    _result = this.queryCardInfo(data.readHashMap(this.getClass().getClassLoader()));
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
            }
            // Other codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class NfcOpenServiceProxy implements NfcOpenService {
            private IBinder remote;

            NfcOpenServiceProxy(IBinder remote) {
                this.remote = remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public String addCard(Map opt) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeMap(opt);
                    this.remote.transact(TRANSACTION_addCard, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * Same sequence as addCard, but with TRANSACTION_deleteCard.
             */
            @Override
            public String deleteCard(Map opt) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeMap(opt);
                    this.remote.transact(TRANSACTION_deleteCard, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Same sequence with TRANSACTION_queryCardInfo; the string returned is whatever the
             * service's queryCardInfo wrote to the reply.
             */
            @Override
            public String queryCardInfo(Map opt) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeMap(opt);
                    this.remote.transact(TRANSACTION_queryCardInfo, _data, _reply, 0);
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
