package unnamed;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

/**
 * A profile that pulls one transfer from the band: startTransfer listens on the data and control
 * characteristics of the band's service and writes the start command; the band then notifies the
 * data packets, and a control notification ends the transfer. The reading thread waits with
 * waiting and is woken by waitingNotify.
 */
public class ProfileBase extends BaseProfile {
    public static final java.util.UUID CONTROL_UUID = ByteUtils2.toUuid(4);
    public static final java.util.UUID DATA_UUID = ByteUtils2.toUuid(5);
    private static final byte CMD_START_TRANSFER = 0x02;

    private final Object transferLock = new Object();
    private ConnectionCallbacks.DataListener dataCallback;
    private ConnectionCallbacks.DataListener controlCallback;

    public ProfileBase(BleDevice2 device) {
        super(device);
    }

    public void setDataCallback(ConnectionCallbacks.DataListener callback) {
        this.dataCallback = callback;
    }

    public void setControlCallback(ConnectionCallbacks.DataListener callback) {
        this.controlCallback = callback;
    }

    public boolean startTransfer() {
        BluetoothGattService service = getService(UUID_SERVICE_MILI_SERVICE);
        if (service == null) {
            return false;
        }
        BluetoothGattCharacteristic control = service.getCharacteristic(CONTROL_UUID);
        BluetoothGattCharacteristic data = service.getCharacteristic(DATA_UUID);
        if (control == null || data == null) {
            return false;
        }
        return registerNotification(data, bytes -> dataCallback.onDataReceived(bytes))
                && registerNotification(control, bytes -> controlCallback.onDataReceived(bytes))
                && write(control, new byte[]{CMD_START_TRANSFER});
    }

    public void waiting(int ms) {
        waiting(transferLock, ms);
    }

    public void waitingNotify() {
        watingNotify(transferLock);
    }
}
