package unnamed;

import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.Context;

/** The phone's BLE scanner, as the band SDK uses it once initialised with a context. */
public final class BleScanner {
    private static BluetoothManager manager;

    private BleScanner() {
    }

    public static synchronized void init(Context context) {
        manager = (BluetoothManager) context.getApplicationContext().getSystemService(Context.BLUETOOTH_SERVICE);
    }

    /** Null before init or while Bluetooth is off. */
    public static synchronized BluetoothLeScanner getScanner() {
        return manager == null || manager.getAdapter() == null ? null : manager.getAdapter().getBluetoothLeScanner();
    }
}
