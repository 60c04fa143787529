/*
 * Finds one characteristic by its service and characteristic UUIDs and routes writes and
 * notification registration for it through BleDevice2. init must succeed first: until then the
 * field is null, and write and registerCallback pass that null to the device.
 */
package unnamed;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.UUID;

/**
 * A characteristic of a service on the band's link (BleDevice2); init finds it, deInit stops its
 * notifications.
 */
public class GattChannel implements Characteristic {
    private final BleDevice2 device;
    private final UUID service;
    private final UUID uuid;
    private BluetoothGattCharacteristic characteristic;

    public GattChannel(BleDevice2 device, UUID service, UUID uuid) {
        this.device = device;
        this.service = service;
        this.uuid = uuid;
    }

    public BluetoothGattCharacteristic getCharacteristic() {
        return characteristic;
    }

    @Override
    public boolean init() {
        BluetoothGattService s = device.getService(service);
        // A missing service or characteristic leaves the field null and makes init return false.
        characteristic = s == null ? null : s.getCharacteristic(uuid);
        return characteristic != null;
    }

    @Override
    public boolean deInit() {
        // The characteristic is kept, so the channel can register again without a new init; the
        // result is always true.
        if (characteristic != null && device.hasNotifyListener(characteristic)) {
            device.unregisterNotifyListener(characteristic);
        }
        return true;
    }

    @Override
    public boolean isEnabled() {
        // Requires both a found characteristic and a live connection, so a later disconnect turns
        // this false without a new init.
        return characteristic != null && device.isConnected();
    }

    @Override
    public boolean write(byte[] bytes) {
        return device.write(characteristic, bytes);
    }

    @Override
    public boolean registerCallback(ConnectionCallbacks.DataListener callback) {
        return device.registerNotifyListener(characteristic, callback);
    }
}
