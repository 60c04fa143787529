/*
 * Wraps a connected BLE device and reads, parses and writes the GATT characteristics of a
 * fitness-tracker profile. discoverCharacteristics must run before the other methods, because it
 * fills the characteristic fields from the srvDev and serviceUuid services. Until a field is set,
 * each method that uses it returns null or false. getDeviceInfo prefers the standard
 * device-information record built by getGeneralDeviceInfo and falls back to the packed record
 * decoded by readDeviceInfo. Step data arrives either by a one-shot read or through a notify
 * listener on stepsCharacteristic, but parseActivityData and parseRealtimeSteps return null in
 * this class, so decoding yields nothing unless they are overridden.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import java.nio.charset.Charset;
import java.util.Calendar;

@SuppressLint("NewApi")
public class BaseDeviceProfile extends BleDevice2 implements GattUuids {
    /**
     * discoverCharacteristics does not assign this field. While it is null, readRealtimeSteps and
     * subscribeRealtimeSteps return false; once set, it also serves as their shared lock.
     */
    public BluetoothGattCharacteristic stepsCharacteristic = null;

    /**
     * discoverCharacteristics does not assign this field either, and enableMeasureNotify returns
     * false while it is null.
     */
    public BluetoothGattCharacteristic measureCharacteristic = null;

    public BluetoothGattCharacteristic extraCharacteristic = null;

    /**
     * This field and the next four come from the srvDev service. getGeneralDeviceInfo requires
     * revision, system id, serial number and pnp id, and treats manufacturer as optional.
     */
    public BluetoothGattCharacteristic revisionCharacteristic = null;
    public BluetoothGattCharacteristic manufacturerCharacteristic = null;
    public BluetoothGattCharacteristic serialNumberCharacteristic = null;
    public BluetoothGattCharacteristic systemIdCharacteristic = null;
    public BluetoothGattCharacteristic pnpIdCharacteristic = null;
    /**
     * These two come from the serviceUuid service: deviceInfo holds the packed record read by
     * readDeviceInfo, and dateTime is the write target of setDateTime.
     */
    public BluetoothGattCharacteristic deviceInfoCharacteristic = null;
    public BluetoothGattCharacteristic dateTimeCharacteristic = null;

    public BaseDeviceProfile(Context context, BluetoothDevice device, ConnectionCallbacks.DeviceListener deviceListener) {
        super(context, device, deviceListener);
    }

    /**
     * Returns null here, so notifyGenericData hands null to its callback unless this is
     * overridden.
     */
    public BatteryInfo parseActivityData(byte[] data) {
        return null;
    }

    /**
     * Returns null here, which makes getRealtimeStep return null and makes notifyRealtimeSteps log
     * a warning on every notification.
     */
    public RealtimeStep parseRealtimeSteps(byte[] data) {
        return null;
    }

    private void notifyGenericData(ResultCallback callback, byte[] bytes) {
        callback.onResult(parseActivityData(bytes));
    }

    /**
     * Runs once per notification on stepsCharacteristic. A value that fails to parse is logged as
     * hex and not forwarded to the listener.
     */
    private void notifyRealtimeSteps(ProfileListener profileListener, byte[] bytes) {
        RealtimeStep realtimeStep = parseRealtimeSteps(bytes);
        if (realtimeStep != null) {
            profileListener.onStepChanged(realtimeStep);
        } else {
            Logger2.warn("BaseProfile", "m_CharRealtimeSteps notify wrong value:" + ByteUtils2.toHexString(bytes));
        }
    }

    public BatteryInfo getStatusInfo() {
        return null;
    }

    /**
     * Falls back to the packed record only when getGeneralDeviceInfo returns null, and that
     * fallback may also return null.
     */
    public DeviceInfo getDeviceInfo() {
        GeneralDeviceInfo generalDeviceInfo = getGeneralDeviceInfo();
        if (generalDeviceInfo != null) {
            return new DeviceInfo(generalDeviceInfo);
        }
        return readDeviceInfo();
    }

    public GeneralDeviceInfo getGeneralDeviceInfo() {
        Logger2.debug("BaseProfile", "getGeneralDeviceInfo");
        // All four required characteristics must have been discovered; otherwise nothing is read.
        if (revisionCharacteristic == null || systemIdCharacteristic == null || serialNumberCharacteristic == null || pnpIdCharacteristic == null) {
            Logger2.warn("BaseProfile", "getGeneralDeviceInfo return as Characteristics wrong!!!");
            return null;
        }

        GeneralDeviceInfo generalDeviceInfo = new GeneralDeviceInfo();
        // Trailing zero padding is stripped first, so the decoded string does not end in NUL
        // characters.
        byte[] bytes = trimTrailingZeros(readCharacteristic(revisionCharacteristic));
        Logger2.debug("BaseProfile", "revision:" + ByteUtils2.toHexString(bytes));

        if (bytes != null && bytes.length > 0) {
            generalDeviceInfo.firmwareRevision = new String(bytes, Charset.forName("UTF-8"));
        }
        bytes = readCharacteristic(systemIdCharacteristic);
        // The system id is used only when it is exactly 8 bytes long. It is rendered as 16
        // uppercase hex digits in byte order, e.g. bytes 01 02 … 08 give "0102030405060708".
        if (bytes != null && bytes.length == 8) {
            generalDeviceInfo.deviceID = String.format("%02X%02X%02X%02X%02X%02X%02X%02X", bytes[0],
                    bytes[1],
                    bytes[2],
                    bytes[3],
                    bytes[4],
                    bytes[5],
                    bytes[6],
                    bytes[7]);
            generalDeviceInfo.deviceIdBytes = bytes;
        }
        bytes = trimTrailingZeros(readCharacteristic(serialNumberCharacteristic));
        Logger2.debug("BaseProfile", "serialNumber:" + ByteUtils2.toHexString(bytes));
        if (bytes != null && bytes.length > 0) {
            generalDeviceInfo.serialNumber = new String(bytes, Charset.forName("UTF-8"));
        }
        bytes = readCharacteristic(pnpIdCharacteristic);
        // The pnp id must be exactly 7 bytes: one source byte, then three little-endian 16-bit
        // fields. For example, bytes[1]=5D and bytes[2]=00 give vendorId 0x005D.
        if (bytes != null && bytes.length == 7) {
            Logger2.debug("BaseProfile", "pnp id:" + ByteUtils2.toHexString(bytes));
            PnpId pnpId = new PnpId();
            pnpId.vendorSource = bytes[0] & 0xff;
            pnpId.vendorId = (bytes[2] & 0xff) << 8 | (bytes[1] & 0xff);
            pnpId.productId = (bytes[4] & 0xff) << 8 | (bytes[3] & 0xff);
            pnpId.productVersion = (bytes[6] & 0xff) << 8 | (bytes[5] & 0xff);
            generalDeviceInfo.pnp = pnpId;
        }

        // The manufacturer characteristic is optional, and its string is stored as
        // hardwareRevision.
        if (manufacturerCharacteristic != null) {
            bytes = trimTrailingZeros(readCharacteristic(manufacturerCharacteristic));
            if (bytes != null && bytes.length > 0) {
                generalDeviceInfo.hardwareRevision = new String(bytes, Charset.forName("UTF-8"));
            }
        }
        // If capabilities are supported but cannot be fetched, the whole result becomes null, and
        // getDeviceInfo then falls back to readDeviceInfo.
        if (DeviceCapabilityHelper.isSupported(this)) {
            DeviceCapabilities dc = DeviceCapabilityHelper.getCapabilities(this);
            if (dc == null) {
                return null;
            }
            generalDeviceInfo.setDeviceFeature(dc);
            dc.addCapability(19);
        } else {
            DeviceCapabilities dc = new DeviceCapabilities();
            generalDeviceInfo.setDeviceFeature(dc);
        }
        Logger2.warn("BaseProfile", "general device info:" + generalDeviceInfo);
        return generalDeviceInfo;
    }

    /**
     * Reads synchronously and passes the raw bytes straight to parseRealtimeSteps.
     */
    public RealtimeStep getRealtimeStep() {
        byte[] bytes = readCharacteristic(stepsCharacteristic);
        return parseRealtimeSteps(bytes);
    }

    public DeviceInfo readDeviceInfo() {
        if (deviceInfoCharacteristic == null) {
            return null;
        }
        byte[] bytes = readCharacteristic(deviceInfoCharacteristic);
        Logger2.logBytes(bytes);
        // Only 16- or 20-byte records are accepted; a 20-byte record adds a protocol version in
        // bytes 16-19.
        if (bytes == null || (bytes.length != 16 && bytes.length != 20)) {
            return null;
        }

        Logger2.debug("BaseProfile", "device info ret len:" + bytes.length);
        byte[] temp = new byte[7];
        temp[0] = bytes[0];
        temp[1] = bytes[1];
        temp[2] = bytes[2];
        temp[3] = bytes[3];
        temp[4] = bytes[4];
        temp[5] = bytes[5];
        temp[6] = bytes[6];
        // Byte 7 is a check value: xorChecksum over bytes 0-6, XORed again with byte 3, must equal
        // it.
        boolean checkSum = (ByteUtils2.xorChecksum(temp) ^ (bytes[3] & 0xff)) == (bytes[7] & 0xff);
        Logger2.logCheck(checkSum);
        if (!checkSum) {
            Logger2.debug("BaseProfile", "DeviceInfo CRC verification failed");
            return null;
        }

        // The 8-byte id includes the check byte. The two versions are 4-byte fields read by
        // readInt at offsets 8 and 12.
        byte[] devId = new byte[8];
        System.arraycopy(bytes, 0, devId, 0, 8);
        int hardwareVerson = ByteUtils2.readInt(bytes, 8, 4);
        int factoryVerson = ByteUtils2.readInt(bytes, 12, 4);
        if (bytes.length == 20) {
            int protocolVerson = ByteUtils2.readInt(bytes, 16, 4);
            return new DeviceInfo(devId, hardwareVerson, factoryVerson, protocolVerson);
        }

        return new DeviceInfo(devId, hardwareVerson, factoryVerson);
    }

    /**
     * Returns false without writing when discovery found no date-time characteristic; otherwise it
     * returns the result of the write.
     */
    public boolean setDateTime(Calendar calendar) {
        if (dateTimeCharacteristic == null) {
            Logger2.warn("BaseProfile", "setDateTime m_CharDateTime is null!!!");
            return false;
        }
        byte[] bytes = ProfileUtils.buildDateTimeData(calendar);
        Logger2.debug("BaseProfile", "cmd:" + ByteUtils2.toHexString(bytes));
        return write(dateTimeCharacteristic, bytes);
    }

    /**
     * Returns a copy without trailing zero bytes, e.g. 41 42 00 00 becomes 41 42. Null, empty or
     * all-zero input is returned as the same array, and input with no trailing zeros is still
     * copied.
     */
    public final byte[] trimTrailingZeros(byte[] data) {

        if (data == null || data.length == 0) {
            return data;
        }
        int newlen = data.length;
        for (int i = data.length - 1; i >= 0; i--) {
            if (data[i] == 0) {
                newlen--;
            } else {
                break;
            }
        }
        if (newlen < 1) {
            // 输入都是0的话,原样返回
            return data;
        }
        byte[] newdata = new byte[newlen];
        System.arraycopy(data, 0, newdata, 0, newlen);
        return newdata;
    }

    /**
     * Reports only whether the read produced bytes; the value itself is discarded.
     */
    public boolean readRealtimeSteps() {
        if (stepsCharacteristic == null) {
            return false;
        }
        // Holding the same lock as subscribeRealtimeSteps keeps this read from interleaving with
        // the initial read done there.
        synchronized (stepsCharacteristic) {
            return readCharacteristic(stepsCharacteristic) != null;
        }
    }

    public boolean subscribeRealtimeSteps(final ProfileListener profileListener) {
        if (stepsCharacteristic == null) {
            return false;
        }

        synchronized (stepsCharacteristic) {
            // Delivers the current value once before subscribing, so the listener has a count
            // before the first notification. The return value depends only on the registration.
            RealtimeStep realtimeStep = getRealtimeStep();
            if (realtimeStep != null) {
                profileListener.onStepChanged(realtimeStep);
            } else {
                Logger2.warn("BaseProfile", "getRealtimeStep return null!!!");
            }

            return registerNotifyListener(stepsCharacteristic, value -> notifyRealtimeSteps(profileListener, value));
        }
    }

    public boolean enableMeasureNotify(ResultCallback callback) {
        // Each notification is parsed by parseActivityData and passed to the callback, even when
        // parsing returns null.
        return measureCharacteristic != null && registerNotifyListener(measureCharacteristic, value -> notifyGenericData(callback, value));
    }

    @Override
    public boolean discoverCharacteristics() {
        // A missing service is skipped and its fields keep their previous values. The method
        // returns true in every case, so callers must check the fields themselves.
        BluetoothGattService service = getService(srvDev);
        if (service != null) {
            revisionCharacteristic = service.getCharacteristic(revisionUuid);
            Logger2.logCharacteristic(revisionCharacteristic);
            manufacturerCharacteristic = service.getCharacteristic(manufacturerUuid);
            Logger2.logCharacteristic(manufacturerCharacteristic);
            systemIdCharacteristic = service.getCharacteristic(systemIdUuid);
            Logger2.logCharacteristic(systemIdCharacteristic);
            serialNumberCharacteristic = service.getCharacteristic(serialNumberUuid);
            Logger2.logCharacteristic(serialNumberCharacteristic);
            pnpIdCharacteristic = service.getCharacteristic(pnpIdUuid);
            Logger2.logCharacteristic(pnpIdCharacteristic);
        }

        service = getService(serviceUuid);
        if (service != null) {
            deviceInfoCharacteristic = service.getCharacteristic(StepsUuids.UUID_FF01);
            dateTimeCharacteristic = service.getCharacteristic(dateTimeUuid);
            if (dateTimeCharacteristic == null) {
                Logger2.warn("BaseProfile", dateTimeUuid + " is null!");
            }
        }
        return true;
    }

    /** Waits up to ms for notifyWaiter on the same target. */
    public void waitForNotify(Object target, int ms) {
        synchronized (target) {
            try {
                target.wait(ms);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so callers can still see it; the wait just ends
                // early.
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Wakes every thread waiting in waitForNotify on the same target. No flag is kept, so a notify
     * with no waiter is lost.
     */
    public void notifyWaiter(Object target) {
        synchronized (target) {
            target.notifyAll();
        }
    }
}
