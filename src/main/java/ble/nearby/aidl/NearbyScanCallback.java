/*
 * Defines the Binder callback through which a nearby-scan service reports scan start, scan stop
 * and each found device to a client. The client subclasses Stub and passes it to the service, as
 * NearbyApi.startScan does; the service wraps the received binder with asInterface and calls the
 * Proxy. Proxy methods send one-way transactions that Stub.onTransact decodes and hands to the
 * abstract methods. Because the calls are one-way, no reply parcel is used and the caller does not
 * wait for the callback to run.
 */
package ble.nearby.aidl;

import android.bluetooth.BluetoothDevice;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface NearbyScanCallback extends IInterface {
    abstract class Stub extends Binder implements NearbyScanCallback {
        /**
         * Token both sides check; it must match the descriptor the peer uses or enforceInterface
         * rejects the call.
         */
        private static final String DESCRIPTOR = "com.android.bluetooth.ble.app.IMiuiNearbyScanCallback";
        static final int TRANSACTION_onStart = 1;
        static final int TRANSACTION_onStop = 2;
        static final int TRANSACTION_onDeviceFound = 3;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static NearbyScanCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }

            final IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof NearbyScanCallback) {
                return (NearbyScanCallback) iin;
            }

            return new Proxy(binder);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;

                case TRANSACTION_onStart:
                    data.enforceInterface(DESCRIPTOR);
                    // One-way transactions carry no reply, so nothing is written after the call.
                    onStart();
                    return true;

                case TRANSACTION_onStop:
                    data.enforceInterface(DESCRIPTOR);
                    onStop();
                    return true;

                case TRANSACTION_onDeviceFound:
                    data.enforceInterface(DESCRIPTOR);
                    BluetoothDevice device;
                    // A leading int marks whether a device follows: 0 means null, any other value
                    // means the proxy wrote a BluetoothDevice next.
                    if (data.readInt() != 0) {
                        device = BluetoothDevice.CREATOR.createFromParcel(data);
                    } else {
                        device = null;
                    }

                    // Java evaluates arguments left to right, so rssi is read before the byte
                    // array, matching the order the proxy writes them.
                    onDeviceFound(device, data.readInt(), data.createByteArray());
                    return true;
            }

            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Used by the service side to call back into the client; each method is one-way, so none
         * of them reads a result.
         */
        private static class Proxy implements NearbyScanCallback {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onStart() throws RemoteException {
                Parcel data = Parcel.obtain();

                try {
                    data.writeInterfaceToken(getInterfaceDescriptor());
                    // FLAG_ONEWAY with a null reply: transact returns without waiting for onStart
                    // to run on the other side.
                    remote.transact(TRANSACTION_onStart, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onDeviceFound(BluetoothDevice device, int rssi, byte[] rawData) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(getInterfaceDescriptor());

                    // Writes 1 then the device, or only 0, so the stub can tell a null device from
                    // a real one.
                    if (device != null) {
                        data.writeInt(1);
                        device.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeInt(rssi);
                    // writeByteArray accepts a null array, which the stub's createByteArray reads
                    // back as null.
                    data.writeByteArray(rawData);
                    remote.transact(TRANSACTION_onDeviceFound, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onStop() throws RemoteException {
                Parcel data = Parcel.obtain();

                try {
                    data.writeInterfaceToken(getInterfaceDescriptor());
                    remote.transact(TRANSACTION_onStop, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }

    void onDeviceFound(BluetoothDevice bluetoothDevice, int rssi, byte[] raw) throws RemoteException;

    void onStop() throws RemoteException;

    void onStart() throws RemoteException;
}
