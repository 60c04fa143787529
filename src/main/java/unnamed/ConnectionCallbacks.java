/*
 * Declares the callback contracts for a Bluetooth link: a single boolean state-change callback, a
 * listener for raw received bytes, a connection-state enum, and a device listener. The device
 * listener covers discovery, readiness, removal and connection transitions, each also offered with
 * an int status.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;

public interface ConnectionCallbacks {
    public void onStateChanged(boolean state);

    public interface DataListener {
        public void onDataReceived(byte[] data);
    }
    /**
     * ordinal() follows declaration order, so DISCONNECTING has ordinal 0 although its argument is
     * 3; the constructor does not keep the argument, so the numbers cannot be read back.
     */
    public static enum ConnectionState {
        DISCONNECTING(3),
        DISCONNECTED(0),
        CONNECTING(1),
        CONNECTED(2);

        private ConnectionState(int value) {
        }
      }
    public interface DeviceListener {

        public void onDeviceFound(BluetoothDevice bluetoothDevice);

        public void onDeviceLost(BluetoothDevice bluetoothDevice);

        public void onDeviceReady(BluetoothDevice bluetoothDevice);

        public void onDeviceRemoved(BluetoothDevice bluetoothDevice);

        public void onConnected(BluetoothDevice bluetoothDevice);

        public void onConnecting(BluetoothDevice bluetoothDevice);

        public void onDisconnected(BluetoothDevice bluetoothDevice);

        public void onConnectedWithStatus(BluetoothDevice bluetoothDevice, int status);

        public void onConnectingWithStatus(BluetoothDevice bluetoothDevice, int status);

        public void onDisconnectedWithStatus(BluetoothDevice bluetoothDevice, int status);
    }
}
