package unnamed;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.BitSet;

/**
 * The band's capability record on its private service: a version byte, then the bits of the
 * features of group 1.
 */
public final class DeviceCapabilityHelper {
    public static final java.util.UUID CAPABILITIES_UUID = StepsUuids.UUID_FF0D;

    private DeviceCapabilityHelper() {
    }

    private static BluetoothGattCharacteristic find(BleDevice2 device) {
        BluetoothGattService service = device.getService(GattUuids.serviceUuid);
        return service == null ? null : service.getCharacteristic(CAPABILITIES_UUID);
    }

    public static boolean isSupported(BleDevice2 device) {
        return find(device) != null;
    }

    /** Null when the record can't be read. */
    public static DeviceCapabilities getCapabilities(BleDevice2 device) {
        byte[] bytes = device.readCharacteristic(find(device));
        if (bytes == null || bytes.length < 1) {
            return null;
        }
        DeviceCapabilities capabilities = new DeviceCapabilities();
        capabilities.setVersion(bytes[0] & 0xff);
        capabilities.setGroup(1);
        byte[] bits = new byte[bytes.length - 1];
        System.arraycopy(bytes, 1, bits, 0, bits.length);
        capabilities.putFeatures(1, BitSet.valueOf(bits));
        return capabilities;
    }
}
