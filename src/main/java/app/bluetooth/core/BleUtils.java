/*
 * Static helpers over the default Bluetooth adapter. They cover adapter state and on/off control,
 * device lookup by address, bond creation and removal, GATT connection state, BLE support checks,
 * and a parser that pulls the local name out of raw advertising data. When the device has no
 * adapter, lookups fall back to a fixed value: false, null, STATE_OFF 10, BOND_NONE 10 or
 * disconnected 0. The connection and bond state lookups also catch any Throwable. BleBridge uses
 * isBluetoothOn, getDeviceBondState and createBond for scanning and bonding.
 */
package app.bluetooth.core;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import java.lang.reflect.Method;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Set;

public class BleUtils {
    public static boolean isModelCompatible(@NonNull String model) {
        if (Build.DEVICE == null) {
            return true;
        } else {
            // Returns false only for one listed model on one listed device codename, compared in
            // lower case; every other pair counts as compatible.
            return !model.equals("mijia.watch.band01") || !Build.DEVICE.toLowerCase().equals("hennessy");
        }
    }

    public static int getAdapterState() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // 10 is STATE_OFF, so a device without an adapter reads as off.
        return adapter != null ? adapter.getState() : 10;
    }
    // kiểm tra Bluetooth có được bật không
    public static boolean isBluetoothOn() {
        // 12 is STATE_ON; the turning-on and turning-off states count as not on.
        return getAdapterState() == 12;
    }

    public static boolean enableBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null ? adapter.enable() : false;
    }

    public static boolean disableBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null ? adapter.disable() : false;
    }

    /**
     * Returns the device's bond state.
     */
    public static int getBondState(@NonNull BluetoothDevice device) {
        return device.getBondState();
    }

    /**
     * Parses advertised data packet to determine the name.
     *
     * @param advertisedData Advertised data packet.
     * @return The device name.
     */
    public static String parseAdvertisedName(byte[] advertisedData) {
        if (advertisedData == null) {
            return null;
        }

        // Each AD structure is a length byte, then a type byte, then length minus one data bytes.
        // The byte order only affects values that are read and thrown away.
        ByteBuffer buffer = ByteBuffer.wrap(advertisedData).order(ByteOrder.LITTLE_ENDIAN);

        // Fewer than three bytes cannot hold a length, a type and one data byte, so parsing stops.
        while (buffer.remaining() > 2) {
            int length = buffer.get() & 0xFF;
            // A zero length, or one longer than the bytes left, ends parsing, and the name is then
            // reported missing.
            if (length == 0 || length > buffer.remaining()) break;

            byte type = buffer.get();
            // From here length counts only the data bytes still to skip. Each case subtracts what
            // it reads, and the rest is skipped below.
            length -= 1;
            switch (type) {
                case 0x01: // Flags
                    if (length >= 1) {
                        buffer.get(); // skip flag byte
                        length--;
                    }
                    break;
                case 0x02: // Partial list of 16-bit UUIDs
                case 0x03: // Complete list of 16-bit UUIDs
                // 0x14 and 0x15 are service solicitation UUID lists, skipped like the matching
                // UUID lists.
                case 0x14:
                    while (length >= 2) {
                        buffer.getShort();
                        length -= 2;
                    }
                    break;
                case 0x04: // Partial list of 32-bit UUIDs
                case 0x05: // Complete list of 32-bit UUIDs
                    while (length >= 4) {
                        buffer.getInt();
                        length -= 4;
                    }
                    break;
                case 0x06: // Partial list of 128-bit UUIDs
                case 0x07: // Complete list of 128-bit UUIDs
                case 0x15:
                    while (length >= 16) {
                        buffer.getLong();
                        buffer.getLong();
                        length -= 16;
                    }
                    break;
                case (byte) 0xFF: // Manufacturer Specific Data
                    if (length >= 2) {
                        // Only the company identifier is read; the rest of the data is skipped
                        // after the switch.
                        buffer.getShort();
                        length -= 2;
                    }
                    break;
                case 0x08: // Short local device name
                case 0x09: // Complete local device name
                    // Example: for 02 01 06 05 09 41 42 43 44, the flags structure is skipped,
                    // then length 5 less the type byte gives four bytes, and ABCD is returned. The
                    // bytes are decoded with the platform default charset and trimmed.
                    byte sb[] = new byte[length];
                    buffer.get(sb, 0, length);
                    return new String(sb).trim();
                default: // skip
                    break;
            }
            // Skips whatever data the case did not read, leaving the buffer on the next
            // structure's length byte.
            if (length > 0) ((Buffer) buffer).position(buffer.position() + length);
        }

        return null;
    }

    @SuppressLint({"ObsoleteSdkInt"})
    public static boolean isBleSupported(@NonNull Context context) {
        // Both the API level and the bluetooth_le system feature must be present.
        return Build.VERSION.SDK_INT >= 18 && context.getPackageManager().hasSystemFeature("android.hardware.bluetooth_le");
    }

    public static BluetoothDevice getRemoteDevice(@NonNull String address) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            // A malformed address makes getRemoteDevice throw IllegalArgumentException; only the
            // callers below that catch Throwable turn that into a fallback value.
            return adapter.getRemoteDevice(address);
        }
        return null;
    }

    public static boolean createBond(@NonNull String macString) {
        BluetoothDevice device = getRemoteDevice(macString);
        return device != null ? device.createBond() : false;
    }

    public static boolean removeBond(@NonNull String macString) {
        BluetoothDevice device = getRemoteDevice(macString);
        if (device != null) {
            try {
                // removeBond is hidden API, so it is called through reflection
                Method method = device.getClass().getMethod("removeBond");
                // Any failure, including a missing method or an exception from the invocation, is
                // printed and returned as false.
                return (Boolean)method.invoke(device);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    @TargetApi(18)
    public static int getConnectionState(@NonNull Context context, @NonNull String address) {
        BluetoothManager manager = (BluetoothManager)context.getSystemService("bluetooth");
        if (manager != null) {
            try {
                BluetoothDevice device = getRemoteDevice(address);
                if (device != null) {
                    // 7 is BluetoothProfile.GATT.
                    return manager.getConnectionState(device, 7);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        // 0 is STATE_DISCONNECTED. It is returned when there is no manager, adapter or device, or
        // when the lookup threw.
        return 0;
    }

    public static int getDeviceBondState(@NonNull String address) {
        try {
            BluetoothDevice device = getRemoteDevice(address);
            if (device != null) {
                return device.getBondState();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        // 10 is BOND_NONE, so an unknown or malformed address reads as not bonded, which sends
        // BleBridge.bond on to createBond.
        return 10;
    }

    @TargetApi(18)
    public static boolean isConnected(@NonNull Context context, @NonNull String address) {
        // 2 is STATE_CONNECTED for the GATT profile.
        return getConnectionState(context, address) == 2;
    }

    public static Set<BluetoothDevice> getBondedDevices() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Null rather than an empty set without an adapter, the same as
        // BleBridge.getBondedDevices.
        return adapter != null ? adapter.getBondedDevices() : null;
    }
}
