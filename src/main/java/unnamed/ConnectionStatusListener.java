package unnamed;

import android.bluetooth.BluetoothDevice;

/** Hears the connection state of a band. */
public interface ConnectionStatusListener {
    void onConnectionStatusChanged(BluetoothDevice device, DeviceType deviceType, ConnectionCallbacks.ConnectionState status);
}
